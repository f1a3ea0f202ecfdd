/*
 * Loads and saves the public, static, non-final fields of a given class in a fixed user
 * Preferences node, keyed as prefix plus '.' plus the field name. Boolean, int, float, double,
 * String and Color fields are handled; fields of other types are skipped. A failure on one field
 * is swallowed, so the remaining fields still load or save. Colors are stored as a java.awt.Color
 * constant name when one matches, and as '#' plus hex otherwise.
 */
package app.ui;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

public abstract class ColorPreferences
{
	/**
	 * Holds two kinds of entries: each Color constant's field name mapped to its Color, and the
	 * hex string of its RGB with alpha mapped to its name. Where two constants share a value, the
	 * later field's name wins.
	 */
	private static final Map colorNames;
	private static Preferences preferences;

	static
	{
		colorNames = new HashMap();
		preferences = Preferences.userRoot().node("/com/talvitec/gui");
		
		try
		{
			Field[] colors = Class.forName("java.awt.Color").getFields();

			for(int i = 0, l = colors.length; i < l; i++)
			{
				Field c;

				if ((c = colors[i]).getType().getName().equals("java.awt.Color"))
				{
					try
					{
						Color color = (Color) c.get(null);
						String name = c.getName();

						colorNames.put(name, color);
						colorNames.put(Integer.toHexString(color.getRGB()),
						name);
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	public static void loadPreferences(Class cla, String prefix)
	{
		Field[] fields = cla.getFields();

		for(int i = 0, l = fields.length; i < l; i++)
		{
			Field c;
			String type = (c = fields[i]).getType().getName();
			int mod;

			// Only public static non-final fields pass this test. The field's current value serves
			// as the default, so a missing key leaves the field unchanged.
			if (!(Modifier.isFinal(mod = c.getModifiers()) ||
			!Modifier.isPublic(mod) || !Modifier.isStatic(mod)))
			{
				try
				{
					String key = prefix + '.' + c.getName();

					if (type.equals("boolean"))
						c.setBoolean(null, preferences.getBoolean(key,
						c.getBoolean(null)));
					else if (type.equals("int"))
						c.setInt(null, preferences.getInt(key, c.getInt(null)));
					else if (type.equals("float"))
						c.setFloat(null, preferences.getFloat(key, c.getFloat(
						null)));
					else if (type.equals("double"))
						c.setDouble(null, preferences.getDouble(key,
						c.getDouble(null)));
					else if (type.equals("java.awt.Color"))
						c.set(null, parseColor(preferences.get(key,
						formatColor((Color) c.get(null)))));
					else if (type.equals("java.lang.String"))
						c.set(null, preferences.get(key, (String) c.get(null)));
				}
				catch(Exception e)
				{
				}
			}
		}
	}

	public static void savePreferences(Class cla, String prefix)
	{
		Field[] fields = cla.getFields();

		for(int i = 0, l = fields.length; i < l; i++)
		{
			Field c;
			String type = (c = fields[i]).getType().getName();
			int mod = c.getModifiers();

			try
			{
				if (!(Modifier.isFinal(mod) || !Modifier.isPublic(mod) ||
				!Modifier.isStatic(mod)))
				{
					String key = prefix + '.' + c.getName();

					if (type.equals("boolean"))
						preferences.putBoolean(key, c.getBoolean(null));
					else if (type.equals("int"))
						preferences.putInt(key, c.getInt(null));
					else if (type.equals("float"))
						preferences.putFloat(key, c.getFloat(null));
					else if (type.equals("double"))
						preferences.putDouble(key, c.getDouble(null));
					else if (type.equals("java.awt.Color"))
						preferences.put(key, formatColor((Color) c.get(null)));
					else if (type.equals("java.lang.String"))
						preferences.put(key, (String) c.get(null));
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	private static Color parseColor(String string)
	{
		if (string == null)
			return null;

		Object color;

		if ((color = colorNames.get(string)) != null)
			return (Color) color;

		int pos;

		// Strips everything up to and including the first '#' if anything follows it. With no '#',
		// pos is -1 and the whole string is kept. For example, "#ff08" becomes "ff08" and parses
		// to 0x00ff08.
		if ((pos = string.indexOf('#')) + 1 < string.length())
			string = string.substring(pos + 1);

		try
		{
			// Color(int) takes only the low 24 bits, so any alpha is lost and the result is
			// opaque; text that is not hex gives null.
			return new Color(Integer.parseInt(string, 16));
		}
		catch(Exception e)
		{
			return null;
		}
	}

	private static String formatColor(Color color)
	{
		if (color == null)
			return "black";

		// A named color is found by its hex with alpha, as the reverse keys hold it. Otherwise alpha
		// is dropped and there is no zero padding, e.g. rgb 0x00ff08 gives "#ff08", which parses
		// back to the same value.
		String name = Integer.toHexString(color.getRGB() & 0xFFFFFF);
		Object string;

		return ((string = colorNames.get(Integer.toHexString(color.getRGB()))) == null)
				? "#" + name
				: string.toString();
	}
}
