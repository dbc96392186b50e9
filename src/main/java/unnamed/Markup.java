/*
 * Declares no members beyond those inherited from Controllable.
 */
package unnamed;

public interface Markup extends Controllable {
}
