/*
 * Holds a single shared instance of this class in INSTANCE.
 */
package unnamed;

public final class ConstantHolder {
  public static final ConstantHolder INSTANCE = new ConstantHolder();
}
