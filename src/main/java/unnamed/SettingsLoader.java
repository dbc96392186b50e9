package unnamed;

/**
 *
 * Automates the loading of persistent application settings.
 *
 */
public final class SettingsLoader
{
	/**
	 * Handle tags from the settings file.
	 *
	 * @param tagName	Tag name from the settings file.
	 * @param attributes	Attributes from the tag.
	 */
	public static void setAppTag(String tagName, Event attributes)
	{
		//if this is application settings data
		if(tagName.equals("oU"))
		{
			for(int state = 0; state < attributes.size(); state++)
			{
				if(attributes.nameAt(state).equals("wH"))
				{
					AppState.currentUrl = attributes.valueAt(state);
				}
				else if(attributes.nameAt(state).equals("xE"))
				{
					AppState.viewX = Integer.parseInt(attributes.valueAt(state));
				}
				else if(attributes.nameAt(state).equals("st"))
				{
					AppState.viewY = Integer.parseInt(attributes.valueAt(state));
				}
				else if(attributes.nameAt(state).equals("W0"))
				{
					Cache.cacheSize = Integer.parseInt(attributes.valueAt(state));
				}
				else if(attributes.nameAt(state).equals("kP"))
				{
					AppState.trimText = attributes.valueAt(state).equals(
						"true");
				}
				else if(attributes.nameAt(state).equals("af"))
				{
					AppState.logLevel = Integer.parseInt(attributes.valueAt(state));
				}
				else if(attributes.nameAt(state).equals("vR"))
				{
					AppState.engineState = Integer.parseInt(attributes.valueAt(state));
					AppState.resources = new ResourceCache();
				}
				else if(attributes.nameAt(state).equals("D8"))
				{
					AppState.errorCount = Integer.parseInt(attributes.valueAt(state));
				}
				else if(attributes.nameAt(state).equals("O2"))
				{
					AppState.pendingUrl = attributes.valueAt(state);
				}
				else if(attributes.nameAt(state).equals("jL"))
				{
					AppState.encoding = attributes.valueAt(state);
				}
				else if(attributes.nameAt(state).equals("sf"))
				{
					AppState.running = attributes.valueAt(state).equals("true");
				}
				else
				{
					AppState.log(2, 23,
						attributes.nameAt(state), true);
				}
			}
		}
		//if this is string table data
		else if(tagName.equals("ry"))
		{
			String langCode = "";
			String[] strings = new String[5];
			for(int continent = 0; continent < attributes.size(); continent++)
			{
				if(attributes.nameAt(continent).equals(
					"yY"))
				{
					langCode = attributes.valueAt(continent);
				}
				else if(attributes.nameAt(continent).equals(
					"ag"))
				{
					strings[0] = attributes.valueAt(continent);
				}
				else if(attributes.nameAt(continent).equals(
					"ti"))
				{
					strings[1] = attributes.valueAt(continent);
				}
				else if(attributes.nameAt(continent).equals(
					"gK"))
				{
					strings[2] = attributes.valueAt(continent);
				}
				else if(attributes.nameAt(continent).equals(
					"wn"))
				{
					strings[3] = attributes.valueAt(continent);
				}
				else if(attributes.nameAt(continent).equals(
					"gC"))
				{
					strings[4] = attributes.valueAt(continent);
				}
				else
				{
					AppState.log(2, 27,
						attributes.nameAt(continent), true);
				}
			}
			TextRenderer.registerStringTable(langCode, strings);
		}
		else if(tagName.equals("oj"))
		{
			for(int continent = 0; continent < attributes.size(); continent++)
			{
				if(attributes.nameAt(continent).equals(
					"vE"))
				{
					AppState.currentForm.loadModule(attributes.valueAt(continent));
				}
				else
				{
					AppState.log(2, 28,
						attributes.nameAt(continent), true);
				}
			}
		}
		else if(tagName.equals("TalneZaApp") || tagName.equals("TW"))
		{
			//nothing to load for these tags
		}
		else
		{
			AppState.log(0, 29, tagName, true);
		}
	}

	/**
	 * Stores the text of a tag.
	 *
	 * @param setting	Setting identifier.
	 * @param value		Setting value.
	 */
	public static void setTagText(String setting, String value)
	{
		if(setting.equals("TW") &&
			AppState.pendingTag == null)
		{
			AppState.pendingTag = value;
		}
	}
}
