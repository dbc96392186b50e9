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
			for(int i = 0; i < attributes.size(); i++)
			{
				if(attributes.nameAt(i).equals("wH"))
				{
					AppState.currentUrl = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals("xE"))
				{
					AppState.designWidth = Integer.parseInt(attributes.valueAt(i));
				}
				else if(attributes.nameAt(i).equals("st"))
				{
					AppState.designHeight = Integer.parseInt(attributes.valueAt(i));
				}
				else if(attributes.nameAt(i).equals("W0"))
				{
					Cache.cacheSize = Integer.parseInt(attributes.valueAt(i));
				}
				else if(attributes.nameAt(i).equals("kP"))
				{
					AppState.trimText = attributes.valueAt(i).equals(
						"true");
				}
				else if(attributes.nameAt(i).equals("af"))
				{
					AppState.logLevel = Integer.parseInt(attributes.valueAt(i));
				}
				else if(attributes.nameAt(i).equals("vR"))
				{
					AppState.engineState = Integer.parseInt(attributes.valueAt(i));
					AppState.resources = new ResourceCache();
				}
				else if(attributes.nameAt(i).equals("D8"))
				{
					AppState.errorCount = Integer.parseInt(attributes.valueAt(i));
				}
				else if(attributes.nameAt(i).equals("O2"))
				{
					AppState.pendingUrl = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals("jL"))
				{
					AppState.encoding = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals("sf"))
				{
					AppState.animationsEnabled = attributes.valueAt(i).equals("true");
				}
				else
				{
					AppState.log(2, 23,
						attributes.nameAt(i), true);
				}
			}
		}
		//if this is string table data
		else if(tagName.equals("ry"))
		{
			String tableName = "";
			String[] strings = new String[5];
			for(int i = 0; i < attributes.size(); i++)
			{
				if(attributes.nameAt(i).equals(
					"yY"))
				{
					tableName = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals(
					"ag"))
				{
					strings[0] = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals(
					"ti"))
				{
					strings[1] = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals(
					"gK"))
				{
					strings[2] = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals(
					"wn"))
				{
					strings[3] = attributes.valueAt(i);
				}
				else if(attributes.nameAt(i).equals(
					"gC"))
				{
					strings[4] = attributes.valueAt(i);
				}
				else
				{
					AppState.log(2, 27,
						attributes.nameAt(i), true);
				}
			}
			TextRenderer.registerStringTable(tableName, strings);
		}
		else if(tagName.equals("oj"))
		{
			for(int i = 0; i < attributes.size(); i++)
			{
				if(attributes.nameAt(i).equals(
					"vE"))
				{
					AppState.moduleRegistry.loadModule(attributes.valueAt(i));
				}
				else
				{
					AppState.log(2, 28,
						attributes.nameAt(i), true);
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
