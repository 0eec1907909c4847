/*
 * Reads a desk theme XML document into a DeskThemeBean by walking pull-parser events and
 * dispatching on each start tag's name. Simple tags copy their attributes straight into the bean.
 * Composite tags go to helper methods that read their own attributes first, then consume events up
 * to the matching end tag, routing each Wallpaper child into a slot chosen by its Identity label.
 * Small converters at the end turn attribute text into ints, booleans, colours and enum values,
 * falling back to zero, false or None. Any exception ends the walk; it is logged, and the bean
 * keeps whatever was assigned before the failure.
 */
package com.evrotia.go.mini.launcher.theme.desk;

import android.graphics.Color;
import android.util.Log;

import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.BorderLine;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Fill;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Halign;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.IndicatorShowMode;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.NotifyTypes;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.ShowlightMode;
import com.evrotia.go.mini.launcher.theme.bean.DeskThemeBean.Valign;
import com.evrotia.go.mini.launcher.theme.bean.ThemeWidgetBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeShadowBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeBorderBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeLayerBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeGroupBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeDockBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeNotifyBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeTextStyleBean;
import com.evrotia.go.mini.launcher.theme.bean.ThemeListBean;
import com.evrotia.go.mini.launcher.theme.bean.IndicatorItem;
import com.evrotia.go.mini.launcher.theme.bean.LayoutStyle;
import com.evrotia.go.mini.launcher.theme.bean.LightStyle;
import com.evrotia.go.mini.launcher.theme.bean.NotifyItem;
import com.evrotia.go.mini.launcher.theme.bean.NotifyStyle;
import com.evrotia.go.mini.launcher.theme.bean.PreferenceStyle;
import com.evrotia.go.mini.launcher.theme.bean.PreviewStyle;
import com.evrotia.go.mini.launcher.theme.bean.ScreenIconStyle;
import com.evrotia.go.mini.launcher.theme.bean.LayerStyle;
import com.evrotia.go.mini.launcher.theme.bean.DockItem;
import com.evrotia.go.mini.launcher.theme.bean.ThemeDockItem;
import com.evrotia.go.mini.widget.gowidget.ThemeBean;
import com.evrotia.go.mini.widget.gowidget.ThemeXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 桌面配置
 */
public class DeskThemeParser extends ThemeXmlParser {

	/**
	 * Points the inherited fileName at desk.xml; createBean and parseXml below are the overrides
	 * that supply and fill the bean for that file.
	 */
	public DeskThemeParser() {
		super.fileName = "desk.xml";
	}

	/**
	 * Returns a DeskThemeBean for the given path, which is the only bean type parseXml accepts.
	 */
	@Override
	protected ThemeBean createBean(String filePath) {
		return new DeskThemeBean(filePath);
	}

	@Override
	public void parseXml(XmlPullParser parser, ThemeBean inBean) {
		// A null parser leaves the bean untouched.
		if(parser == null) {
			return;
		}

		// Any other bean type, or a null bean, fails the instanceof test, so theme stays null and
		// the method returns without reading anything.
		DeskThemeBean theme = null;
		if(inBean instanceof DeskThemeBean) {
			theme = (DeskThemeBean)inBean;
		}
		if(theme == null) {
			return;
		}

		try {
			// Starts from the parser's current event, so a fresh parser begins at START_DOCUMENT
			// and every later event is visited until END_DOCUMENT.
			int eventCode = parser.getEventType();
			while(eventCode != XmlPullParser.END_DOCUMENT) {
				if(eventCode == XmlPullParser.START_TAG) {
					String nodeName = parser.getName();

					if(nodeName.equals("Desk")) {
						// A missing Version makes Float.valueOf throw NullPointerException, and
						// text such as "v2" throws NumberFormatException. Either lands in the
						// generic catch below and stops the whole parse.
						float version = Float.valueOf(parser.getAttributeValue(null, "Version"));
						theme.scale = version;

						String imagePath = parser.getAttributeValue(null, "Wallpaper");
						theme.border.imagePath = emptyToNull(imagePath);

						// The attribute name is looked up exactly as written; only "1", "true" or
						// "TRUE" set enabled, and anything else, including absence, leaves it
						// false.
						boolean scrollWallpaper = parseBoolean(parser.getAttributeValue(null, "ScollWallpaper"));
						theme.enabled = scrollWallpaper;

						String fill = parser.getAttributeValue(null, "WallpaperFill");
						theme.border.fill = parseFill(fill);
					}else if(nodeName.equals("CommonStyles")) {
					}else if(nodeName.equals("IconStyle")) {
						// The helper consumes every event up to the closing IconStyle tag, so its
						// ShowItemLayer and Layer children are never seen by this loop.
						ThemeListBean style = theme.createList();
						parseIconStyle(parser, theme, style);
						theme.icons.list = style;
					}else if(nodeName.equals("Screen")) {
						String source = parser.getAttributeValue(null, "Source");
						theme.background.source = emptyToNull(source);
					}else if(nodeName.equals("ScreenStyles")) {
						String ScreenCount = parser.getAttributeValue(null, "ScreenCount");
					}else if(nodeName.equals("ScreenIconStyle")) {
						// Each helper here is called while the parser sits on the start tag, so
						// its attribute reads see this element. Helpers that loop return with the
						// parser on the element's end tag, and the next() at the bottom of this
						// loop moves past it.
						ScreenIconStyle style = theme.createNotifyBase();
						parseScreenIconStyle(parser, theme, style);
						theme.background.screenIcon = style;
					}else if(nodeName.equals("FolderStyle")) {
						ThemeNotifyBean style = theme.createNotify();
						parseFolderStyle(parser, theme, style);
						theme.background.folder = style;
					}else if(nodeName.equals("Light")) {
						// parseLightStyle reads attributes only and does not move the parser, so
						// any children of Light are visited by this loop and ignored.
						LightStyle outline = theme.createOutline();
						parseLightStyle(parser, theme, outline);
						theme.background.light = outline;
					}else if(nodeName.equals("Font")) {
						ThemeTextStyleBean font = theme.createText();
						parseFontStyle(parser, theme, font);
						theme.background.font = font;
					}else if(nodeName.equals("TrashStyle")) {
						ThemeShadowBean trash = theme.createShadow();
						parseTrashStyle(parser, theme, trash);
						theme.background.trash = trash;
					}else if(nodeName.equals("Dock")) {
						String source = parser.getAttributeValue(null, "Source");
						theme.layout.source = emptyToNull(source);
					}else if(nodeName.equals("DockSetting")) {
						ThemeDockBean dockSetting = theme.createDockSetting();
						parseDockSetting(parser, theme, dockSetting);
						theme.layout.dockSetting = dockSetting;
					}else if(nodeName.equals("Notifys")) {
					}else if(nodeName.equals("NotifyItem")) {
						NotifyItem notifyItem = theme.createGesture();
						parseNotifyItem(parser, theme, notifyItem);
						theme.layout.notifyItems.add(notifyItem);
					}else if(nodeName.equals("DockStyles")) {
						String color = parser.getAttributeValue(null, "Color");
						// A missing or unparsable Color gives 0. A missing Width, Height or
						// LineItemCount gives 0, while non-numeric text throws and ends the parse.
						theme.layout.dockColor = parseColor(color);

						String width = parser.getAttributeValue(null, "Width");
						theme.layout.setWidth(parseIntOrZero(width));

						String height = parser.getAttributeValue(null, "Height");
						theme.layout.setHeight(parseIntOrZero(height));

						String lineItemCount = parser.getAttributeValue(null, "LineItemCount");
						theme.layout.lineItemCount = parseIntOrZero(lineItemCount);
					}else if(nodeName.equals("DockIconStyle")) {
						// parseLayout reads attributes only, so each DockIconStyle adds one entry
						// and any children it has fall through to this loop.
						LayoutStyle dockIcon = theme.createBaseComponent();
						parseLayout(parser, theme, dockIcon);
						theme.layout.dockIcons.add(dockIcon);
					}else if(nodeName.equals("SymtemDefualt")) {
					}else if(nodeName.equals("SymtemDockItem")) {
						// SymtemDockItem entries accumulate in the list, whereas NoApplicationIcon
						// and NullIcon below each replace a single field, so a repeated tag keeps
						// only the last one.
						DockItem dockItem = theme.createScroll();
						parseDockItem(parser, theme, dockItem);
						theme.layout.symtemDockItems.add(dockItem);
					}else if(nodeName.equals("NoApplicationIcon")) {
						DockItem dockItem = theme.createScroll();
						parseDockItem(parser, theme, dockItem);
						theme.layout.noApplicationIcon = dockItem;
					}else if(nodeName.equals("NullIcon")) {
						DockItem dockItem = theme.createScroll();
						parseDockItem(parser, theme, dockItem);
						theme.layout.nullIcon = dockItem;
					}else if(nodeName.equals("NotifyStyle")) {
						NotifyStyle style = theme.createSwitcher();
						parseNotifyStyle(parser, theme, style);
						theme.layout.notifyStyle = style;
					}else if(nodeName.equals("ThemeDefualt")) {
					}else if(nodeName.equals("ThemeDockItem")) {
						// ThemeDockItem is passed on to parseDockItem through parseThemeDockItem,
						// so it also consumes its subtree up to its end tag.
						ThemeDockItem themeItem = theme.createPage();
						parseThemeDockItem(parser, theme, themeItem);
						theme.layout.themeDockItems.add(themeItem);
					}else if(nodeName.equals("Indicator")) {
						String source = parser.getAttributeValue(null, "Source");
						theme.indicator.source = emptyToNull(source);
					}else if(nodeName.equals("IndicatorStyles")) {
						String showMode = parser.getAttributeValue(null, "ShowMode");
						// ShowMode "1" gives Point and "2" gives Line; anything else gives None.
						theme.indicator.showMode = parseIndicatorShowMode(showMode);

						String whenScreenCount = parser.getAttributeValue(null, "WhenScreenCount");
						theme.indicator.whenScreenCount = parseIntOrZero(whenScreenCount);
					}else if(nodeName.equals("IndicatorItem")) {
						String identity = parser.getAttributeValue(null, "Identity");

						// Without an Identity the item is not parsed at all, so its Wallpaper
						// children reach this loop and are ignored. An Identity other than Dots or
						// Slide is parsed but the result is discarded.
						if(identity != null) {
							IndicatorItem style = theme.createIndicator();
							parseIndicatorItem(parser, theme, style);

							if(identity.equals("Dots")) {
								theme.indicator.dots = style;
							}else if(identity.equals("Slide")) {
								theme.indicator.slide = style;
							}
						}
					}else if(nodeName.equals("Preview")) {
						String source = parser.getAttributeValue(null, "Source");
						theme.frame.source = emptyToNull(source);
					}else if(nodeName.equals("PreviewStyles")) {
						// theme.frame is passed as the target, so the lineItemCount that
						// parsePreviewStyle writes onto theme.frame lands on the same object as
						// the cards and wallpapers.
						parsePreviewStyle(parser, theme, theme.frame);
					}else if(nodeName.equals("Preference")) {
						PreferenceStyle preference = theme.createTitle();
						// A second Preference element replaces theme.title entirely rather than
						// merging into it.
						parsePreference(parser, theme, preference);
						theme.title = preference;
					}
				}
				// Runs after helpers too, so the end tag they stopped on is skipped here and not
				// treated as a new event.
				eventCode = parser.next();
			}
		}catch(XmlPullParserException e) {
			Log.i("DeskThemeParser", "parseXml has XmlPullParserException = " + e.getMessage());
		}catch(IOException e) {
			Log.i("DeskThemeParser", "parseXml has IOException = " + e.getMessage());
		}catch(Exception e) {
			Log.i("DeskThemeParser", "parseXml has Exception = " + e.getMessage());
		}
	}

	/**
	 * Parses desk.xml Light节点
	 * 
	 * @param parser
	 * @param theme
	 * @param light
	 */
	private void parseLightStyle(XmlPullParser parser, DeskThemeBean theme, LightStyle light) {
		// Reads attributes only. An empty or invalid Color gives 0, and an empty Image becomes
		// null.
		String color = parser.getAttributeValue(null, "Color");
		light.color = parseColor(color);

		String image = parser.getAttributeValue(null, "Image");
		light.image = emptyToNull(image);
	}

	/**
	 * Parses desk.xml Font节点
	 * 
	 * @param parser
	 * @param theme
	 * @param font
	 */
	private void parseFontStyle(XmlPullParser parser, DeskThemeBean theme, ThemeTextStyleBean font) {
		// Appearance is stored as read, without emptyToNull, so fontName can be null or an empty
		// string. A non-numeric Size throws NumberFormatException.
		String Color = parser.getAttributeValue(null, "Color");
		font.textColor = parseColor(Color);

		String BackgroundColor = parser.getAttributeValue(null, "BackgroundColor");
		font.backgroundColor = parseColor(BackgroundColor);

		String Size = parser.getAttributeValue(null, "Size");
		font.textSize = parseIntOrZero(Size);

		String Appearance = parser.getAttributeValue(null, "Appearance");
		font.fontName = Appearance;
	}

	/**
	 * Parses desk.xml Wallpaper节点
	 * 
	 * @param parser
	 * @param theme
	 * @param wall
	 */
	public void parseWallpaper(XmlPullParser parser, DeskThemeBean theme, ThemeBorderBean wall) {
		// Reads attributes only and leaves the parser on the Wallpaper start tag, so the caller's
		// loop carries on from there. The parsed Color goes into width, Border into height and
		// BorderColor into alpha, while the three margin attributes go through theme.createNamed
		// into leftDecor, topDecor and rightDecor. Identity becomes label, which every caller uses
		// to pick the slot this wallpaper fills.
		String Color = parser.getAttributeValue(null, "Color");
		wall.width = parseColor(Color);

		String imagePath = parser.getAttributeValue(null, "Image");
		wall.imagePath = emptyToNull(imagePath);

		String fill = parser.getAttributeValue(null, "Fill");
		wall.fill = parseFill(fill);

		String border = parser.getAttributeValue(null, "Border");
		wall.height = parseIntOrZero(border);

		String BorderLine = parser.getAttributeValue(null, "BorderLine");
		wall.borderLine = parseBorderLine(BorderLine);

		String BorderColor = parser.getAttributeValue(null, "BorderColor");
		wall.alpha = parseColor(BorderColor);

		String Margins = parser.getAttributeValue(null, "Margins");
		wall.leftDecor = theme.createNamed(emptyToNull(Margins));

		String PortMargins = parser.getAttributeValue(null, "PortMargins");
		wall.topDecor = theme.createNamed(emptyToNull(PortMargins));

		String LandMargins = parser.getAttributeValue(null, "LandMargins");
		wall.rightDecor = theme.createNamed(emptyToNull(LandMargins));

		String Identity = parser.getAttributeValue(null, "Identity");
		wall.label = emptyToNull(Identity);
	}

	/**
	 * Parses the layout attributes Width, Height, Valign, Halign and Margins
	 * 
	 * @param parser
	 * @param theme
	 * @param layout
	 */
	private void parseLayout(XmlPullParser parser, DeskThemeBean theme, LayoutStyle layout) {
		// Missing Width or Height gives 0 through the setters, and unknown or missing alignment
		// codes give None. Margins go through createNamed, receiving null when absent or empty.
		String Width = parser.getAttributeValue(null, "Width");
		layout.setWidth(parseIntOrZero(Width));

		String Height = parser.getAttributeValue(null, "Height");
		layout.setHeight(parseIntOrZero(Height));

		String Valign = parser.getAttributeValue(null, "Valign");
		layout.valign = parseValign(Valign);

		String Halign = parser.getAttributeValue(null, "Halign");
		layout.halign = parseHalign(Halign);

		String Margins = parser.getAttributeValue(null, "Margins");
		layout.margins = theme.createNamed(emptyToNull(Margins));
	}

	/**
	 * Parses desk.xml ShowItemLayer节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseLayerStyle(XmlPullParser parser,
								DeskThemeBean theme, LayerStyle layer) 
		throws XmlPullParserException, IOException {

		// The layout attributes must be read before parser.next() below, because attribute values
		// belong to the current start tag.
		parseLayout(parser, theme, layer);

		// The loop remembers this element's name and stops at the first END_TAG with that name,
		// leaving the parser on that end tag. END_TAG is tested before tagName.equals, so text
		// events, whose getName is null, never reach the equals call.
		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean border = theme.createBorder();
					parseWallpaper(parser, theme, border);

					// For example, Identity="Background" fills background, Identity="Mask" fills
					// overlay, and a Wallpaper without Identity also fills background. A later
					// Wallpaper with the same routing overwrites an earlier one.
					if(border.label != null) {
						if(border.label.equals("Background")) {
							layer.background = border;
						}else {
							layer.overlay = border;
						}
					}else {
						layer.background = border;
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml IconStyle节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseIconStyle(XmlPullParser parser,
								DeskThemeBean theme, ThemeListBean layer) 
		throws XmlPullParserException, IOException {

		// IconStyle has no attributes of its own. Its ShowItemLayer and Layer children are both
		// appended to items in document order, and any other child tag is skipped.
		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("ShowItemLayer")) {
					LayerStyle item = theme.createItem();
					// parseLayerStyle consumes the ShowItemLayer subtree itself, so its Wallpaper
					// children do not reach this loop.
					parseLayerStyle(parser, theme, item);
					layer.items.add(item);
				}else if(tagName.equals("Layer")) {
					LayoutStyle item = theme.createBaseComponent();
					parseLayout(parser, theme, item);
					layer.items.add(item);
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml ScreenIconStyle节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseScreenIconStyle(XmlPullParser parser,
									DeskThemeBean theme, ScreenIconStyle layer) 
		throws XmlPullParserException, IOException {

		// LightMode "1" gives AndroidSytem and "2" gives Light; anything else gives None. Missing
		// cell sizes give 0.
		String LightMode = parser.getAttributeValue(null, "LightMode");
		layer.lightMode = parseShowlightMode(LightMode);

		String CellWidthPort = parser.getAttributeValue(null, "CellWidthPort");
		layer.cellWidthPort = parseIntOrZero(CellWidthPort);

		String CellWidthLand = parser.getAttributeValue(null, "CellWidthLand");
		layer.cellWidthLand = parseIntOrZero(CellWidthLand);

		String CellHeightPort = parser.getAttributeValue(null, "CellHeightPort");
		layer.cellHeightPort = parseIntOrZero(CellHeightPort);

		String CellHeightLand = parser.getAttributeValue(null, "CellHeightLand");
		layer.cellHeightLand = parseIntOrZero(CellHeightLand);

		// Layout attributes are read while the parser is still on the ScreenIconStyle start tag,
		// before the loop advances it.
		parseLayout(parser, theme, layer);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);

					// Icon_bg fills iconBackground and Text_bg fills textBackground. A Wallpaper
					// without Identity also fills iconBackground, while any other label is parsed
					// and then dropped.
					if(wall.label != null) {
						if(wall.label.equals("Icon_bg")) {
							layer.iconBackground = wall;
						}else if(wall.label.equals("Text_bg")) {
							layer.textBackground = wall;
						}
					}else {
						layer.iconBackground = wall;
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml FolderStyle节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseFolderStyle(XmlPullParser parser, DeskThemeBean theme, ThemeNotifyBean layer)
		throws XmlPullParserException, IOException {

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);

					// Labels are compared exactly as spelled here. OpenFolder fills textStyle,
					// ColseFolder fills badgeStyle, and any other label or no label fills
					// iconStyle.
					if(wall.label != null) {
						if(wall.label.equals("OpenFolder")) {
							layer.textStyle = wall;
						}else if(wall.label.equals("ColseFolder")) {
							layer.badgeStyle = wall;
						}else {
							layer.iconStyle = wall;
						}
					}else {
						layer.iconStyle = wall;
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Trashing/Trashed节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseTrashWallpaper(XmlPullParser parser,
										DeskThemeBean theme, ThemeWidgetBean layer) 
		throws XmlPullParserException, IOException {

		// Image is read before parseLayerStyle advances the parser. parseLayerStyle accepts this
		// ThemeWidgetBean as its LayerStyle, reading its layout attributes and Wallpaper children
		// up to the Trashing or Trashed end tag.
		String Image = parser.getAttributeValue(null, "Image");
		layer.text = emptyToNull(Image);

		parseLayerStyle(parser, theme, layer);
	}

	/**
	 * Parses desk.xml TrashStyle节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseTrashStyle(XmlPullParser parser, DeskThemeBean theme, ThemeShadowBean layer)
		throws XmlPullParserException, IOException {

		// A missing or invalid Color gives 0. Trashing and Trashed children are told apart only by
		// tag name.
		String color = parser.getAttributeValue(null, "Color");
		layer.color = parseColor(color);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				// Trashing produces a widget with visible true stored as normal, and Trashed one
				// with visible false stored as pressed; a repeated tag overwrites the earlier one.
				if(tagName.equals("Trashing")) {
					ThemeWidgetBean trash = theme.createWidget();
					trash.visible = true;
					parseTrashWallpaper(parser, theme, trash);
					layer.normal = trash;
				}else if(tagName.equals("Trashed")) {
					ThemeWidgetBean trash = theme.createWidget();
					trash.visible = false;
					parseTrashWallpaper(parser, theme, trash);
					layer.pressed = trash;
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml NotifyItem节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 */
	private void parseNotifyItem(XmlPullParser parser,
									DeskThemeBean theme, NotifyItem layer) {

		// Key must match SMS, CALL or GMAIL exactly, so "sms" gives None. Value follows
		// parseBoolean, and an empty KeyWord becomes null.
		String key = parser.getAttributeValue(null, "Key");
		layer.key = parseNotifyType(key);

		String value = parser.getAttributeValue(null, "Value");
		layer.value = parseBoolean(value);

		String KeyWord = parser.getAttributeValue(null, "KeyWord");
		layer.keyWord = emptyToNull(KeyWord);
	}

	/**
	 * Parses desk.xml DockItem节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseDockItem(XmlPullParser parser,
								DeskThemeBean theme, DockItem layer) 
		throws XmlPullParserException, IOException {

		// Attributes are read first because the loop moves the parser off the start tag. A missing
		// Index gives 0, and when several Wallpaper children appear the last one wins.
		String GestureIntent = parser.getAttributeValue(null, "GestureIntent");
		layer.setGestureIntent(emptyToNull(GestureIntent));

		String Index = parser.getAttributeValue(null, "Index");
		layer.index = parseIntOrZero(Index);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);
					layer.wallpaper = wall;
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml ThemeDockItem节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseThemeDockItem(XmlPullParser parser,
									DeskThemeBean theme, ThemeDockItem layer) 
		throws XmlPullParserException, IOException {

		// Intent is passed to setGestureIntent first. parseDockItem then calls setGestureIntent
		// again with this element's GestureIntent attribute and reads Index and the Wallpaper
		// children, so what the item holds afterwards depends on that setter.
		String Intent = parser.getAttributeValue(null, "Intent");
		layer.setGestureIntent(emptyToNull(Intent));

		parseDockItem(parser, theme, layer);
	}

	/**
	 * Parses desk.xml NotifyStyle节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseNotifyStyle(XmlPullParser parser,
									DeskThemeBean theme, NotifyStyle layer) 
		throws XmlPullParserException, IOException {

		// Valign and TextValign share parseValign, so "3" gives Botton for either. Only the last
		// Wallpaper child is kept.
		String Valign = parser.getAttributeValue(null, "Valign");
		layer.valign = parseValign(Valign);

		String TextValign = parser.getAttributeValue(null, "TextValign");
		layer.textValign = parseValign(TextValign);

		String Margins = parser.getAttributeValue(null, "Margins");
		layer.margins = theme.createNamed(emptyToNull(Margins));

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wallpaper = theme.createBorder();
					parseWallpaper(parser, theme, wallpaper);
					layer.wallpaper = wallpaper;
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml DockSetting节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 */
	private void parseDockSetting(XmlPullParser parser,
									DeskThemeBean theme, ThemeDockBean layer) {

		// Attributes only, so the parser is not moved. RowCount goes into dockColumns,
		// IsBackground into dockVisible through parseBoolean, and Background into dockName.
		String RowCount = parser.getAttributeValue(null, "RowCount");
		layer.dockColumns = parseIntOrZero(RowCount);

		String IsBackground = parser.getAttributeValue(null, "IsBackground");
		layer.dockVisible = parseBoolean(IsBackground);

		String Background = parser.getAttributeValue(null, "Background");
		layer.dockName = emptyToNull(Background);

		String BackgroundFill = parser.getAttributeValue(null, "BackgroundFill");
		layer.dockFill = parseFill(BackgroundFill);
	}

	/**
	 * Parses desk.xml IndicatorItem节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseIndicatorItem(XmlPullParser parser,
									DeskThemeBean theme, IndicatorItem layer) 
		throws XmlPullParserException, IOException {

		// Layout attributes are read before the loop leaves the start tag. Inside the loop, only
		// the Selected label fills selected, and every other Wallpaper, labelled or not, fills
		// normal.
		parseLayout(parser, theme, layer);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);

					if(wall.label != null && wall.label.equals("Selected")) {
						layer.selected = wall;
					}else {
						layer.normal = wall;
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Card下的Item节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseCardItem(XmlPullParser parser, DeskThemeBean theme, ThemeGroupBean layer) 
		throws XmlPullParserException, IOException {

		// Identity becomes name, with an empty value turned to null. Background or a missing label
		// fills normalLayer, and any other label fills pressedLayer.
		String Identity = parser.getAttributeValue(null, "Identity");
		layer.name = emptyToNull(Identity);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);

					if(wall.label != null) {
						if(wall.label.equals("Background")) {
							layer.normalLayer = wall;
						}else {
							layer.pressedLayer = wall;
						}
					}else {
						layer.normalLayer = wall;
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Card节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseCardGroup(XmlPullParser parser,
								DeskThemeBean theme, ThemeLayerBean layer)
		throws XmlPullParserException, IOException {

		// Each Item child is parsed by parseCardItem and replaces layer.layer, so only the last
		// Item of a Card is kept. These Items are consumed here and never reach parsePreference.
		String Identity = parser.getAttributeValue(null, "Identity");
		layer.name = emptyToNull(Identity);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Item")) {
					ThemeGroupBean item = theme.createGroup();
					parseCardItem(parser, theme, item);
					layer.layer = item;
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml PreviewStyles节点
	 * 
	 * @param parser
	 * @param theme
	 * @param layer
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parsePreviewStyle(XmlPullParser parser,
									DeskThemeBean theme, PreviewStyle layer) 
		throws XmlPullParserException, IOException {

		// This writes to theme.frame rather than to layer, so it matches the other fields only
		// when, as in parseXml, layer is theme.frame.
		String LineItemCount = parser.getAttributeValue(null, "LineItemCount");
		theme.frame.lineItemCount = parseIntOrZero(LineItemCount);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				// The Card name decides the slot, compared exactly, so NomalScreen is matched as
				// spelled. An unknown or missing name falls back to normalScreen, so it can
				// overwrite a NomalScreen card parsed earlier.
				if(tagName.equals("Card")) {
					ThemeLayerBean card = theme.createLayer();
					parseCardGroup(parser, theme, card);

					if(card.name != null) {
						if(card.name.equals("CurrentScreen")) {
							layer.currentScreen = card;
						}else if(card.name.equals("NomalScreen")) {
							layer.normalScreen = card;
						}else if(card.name.equals("AddScreen")) {
							layer.addScreen = card;
						}else if(card.name.equals("FocusScreen")) {
							layer.focusScreen = card;
						}else if(card.name.equals("FocusAddScreen")) {
							layer.focusAddScreen = card;
						}else if(card.name.equals("DeleteScreen")) {
							layer.deleteScreen = card;
						}else {
							layer.normalScreen = card;
						}
					}else {
						layer.normalScreen = card;
					}
				}else if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wallpaper = theme.createBorder();
					parseWallpaper(parser, theme, wallpaper);

					// Home, NotHome and Colsed fill their own slots, and any other label or none
					// fills other.
					if(wallpaper.label != null) {
						if(wallpaper.label.equals("Home")) {
							layer.home = wallpaper;
						}else if(wallpaper.label.equals("NotHome")) {
							layer.notHome = wallpaper;
						}else if(wallpaper.label.equals("Colsed")) {
							layer.closed = wallpaper;
						}else {
							layer.other = wallpaper;
						}
					}else {
						layer.other = wallpaper;
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Preference节点
	 * 
	 * @param parser
	 * @param theme
	 * @param preference
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parsePreference(XmlPullParser parser,
				DeskThemeBean theme, PreferenceStyle preference)
		throws XmlPullParserException, IOException {

		// Appearance, Item and Category each consume their own subtree and write into the same
		// PreferenceStyle, so a repeated child overwrites the fields set by an earlier one.
		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Appearance")) {
					parseAppearance(parser, theme, preference);
				}else if(tagName.equals("Item")) {
					parseItem(parser, theme, preference);
				}else if(tagName.equals("Category")) {
					parseCategory(parser, theme, preference);
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Appearance节点
	 * 
	 * @param parser
	 * @param theme
	 * @param preference
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseAppearance(XmlPullParser parser,
									DeskThemeBean theme, PreferenceStyle preference)
		throws XmlPullParserException, IOException {

		// A missing Style gives 0 and non-numeric text throws; TitleColor falls back to 0 when
		// empty or unparsable.
		String Style = parser.getAttributeValue(null, "Style");
		preference.style = parseIntOrZero(Style);

		String TitleColor = parser.getAttributeValue(null, "TitleColor");
		preference.titleColor = parseColor(TitleColor);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);

					// Only Background, SeparateLine and Scroll are kept; a Wallpaper with any
					// other label, or with none, is parsed and discarded.
					if(wall.label != null) {
						if(wall.label.equals("Background")) {
							preference.background = wall;
						}else if(wall.label.equals("SeparateLine")) {
							preference.separateLine = wall;
						}else if(wall.label.equals("Scroll")) {
							preference.scroll = wall;
						}
					}
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Item节点
	 * 
	 * @param parser
	 * @param theme
	 * @param preference
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseItem(XmlPullParser parser, DeskThemeBean theme, PreferenceStyle preference)
		throws XmlPullParserException, IOException {

		// These colours go to the item-specific fields, separate from the TitleColor that
		// Appearance sets, and only the last Wallpaper child is kept.
		String TitleColor = parser.getAttributeValue(null, "TitleColor");
		preference.itemTitleColor = parseColor(TitleColor);

		String SummaryColor = parser.getAttributeValue(null, "SummaryColor");
		preference.itemSummaryColor = parseColor(SummaryColor);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && tagName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(tagName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);
					preference.itemWallpaper = wall;
				}
			}

			eventCode = parser.next();
		}
	}

	/**
	 * Parses desk.xml Category节点
	 * 
	 * @param parser
	 * @param theme
	 * @param preference
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseCategory(XmlPullParser parser,
								DeskThemeBean theme, PreferenceStyle preference)
		throws XmlPullParserException, IOException {

		String TitleColor = parser.getAttributeValue(null, "TitleColor");
		preference.categoryTitleColor = parseColor(TitleColor);

		String nodeName = parser.getName();
		int eventCode = parser.next();

		while(eventCode != XmlPullParser.END_DOCUMENT) {
			// NodeName is the current event's tag, while nodeName is the Category tag that ends
			// the loop; they differ only in case.
			String NodeName = parser.getName();

			if(eventCode == XmlPullParser.END_TAG && NodeName.equals(nodeName)) {
				break;
			}else if(eventCode == XmlPullParser.START_TAG) {
				if(NodeName.equals("Wallpaper")) {
					ThemeBorderBean wall = theme.createBorder();
					parseWallpaper(parser, theme, wall);
					preference.categoryWallpaper = wall;
				}
			}

			eventCode = parser.next();
		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// 基本类型解析
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * 转换为整型，当null或长度为0时返回0
	 */
	private int parseIntOrZero(String text) {
		// For example, "48" gives 48 and "-5" gives -5, while " 48", "48px" or "2147483648" throw
		// NumberFormatException, which propagates to parseXml's catch and ends the parse.
		if(text == null || text.length() == 0) {
			return 0;
		}

		return Integer.parseInt(text);
	}

	/**
	 * 转换为是否
	 */
	private boolean parseBoolean(String text) {
		// Matching is exact, so "True" or "yes" gives false, just as null does.
		boolean b = false;

		if(text == null) {
		}else {
			if(text.equals("1") || text.equals("true") || text.equals("TRUE")) {
				b = true;
			}else {
				b = false;
			}
		}
		return b;
	}

	/**
	 * 解析颜色，为空或无法解析时返回0
	 */
	public static int parseColor(String colorText) {
		// Public and static, so it can be used without a parser instance. Color.parseColor takes
		// forms such as "#FF0000", giving 0xFFFF0000, or "#80FF0000" with alpha first, plus a set
		// of colour names. Unknown text is caught and yields 0, fully transparent, the same as
		// empty input.
		if(colorText == null || colorText.length() == 0) {
			return 0x00000000;
		}

		int color = 0x00000000;

		try {
			color = Color.parseColor(colorText);
		}catch(IllegalArgumentException ex) {
			color = 0x00000000;
		}
		return color;
	}

	/**
	 * 解析Fill枚举
	 */
	private Fill parseFill(String text) {
		// "1" maps to Center, both "2" and "3" map to Tensile, and "4" maps to Nine; null or any
		// other text gives None.
		if(text == null) {
			return Fill.None;
		}

		if(text.equals("1")) {
			return Fill.Center;
		}else if(text.equals("2")) {
			return Fill.Tensile;
		}else if(text.equals("3")) {
			return Fill.Tensile;
		}else if(text.equals("4")) {
			return Fill.Nine;
		}

		return Fill.None;
	}

	/**
	 * 转换为垂直对齐方式
	 */
	private Valign parseValign(String text) {
		// Codes "1" to "3" map to Top, Mid and Botton; anything else, including null, gives None.
		if(text == null) {
			return Valign.None;
		}

		if(text.equals("1")) {
			return Valign.Top;
		}else if(text.equals("2")) {
			return Valign.Mid;
		}else if(text.equals("3")) {
			return Valign.Botton;
		}

		return Valign.None;
	}

	/**
	 * 转换为水平对齐方式
	 */
	private Halign parseHalign(String text) {
		// Codes "1" to "3" map to Left, Center and Right; anything else gives None.
		if(text == null) {
			return Halign.None;
		}

		if(text.equals("1")) {
			return Halign.Left;
		}else if(text.equals("2")) {
			return Halign.Center;
		}else if(text.equals("3")) {
			return Halign.Right;
		}

		return Halign.None;
	}

	/**
	 * 转换为轮廓闪烁模式 LightMode
	 */
	private ShowlightMode parseShowlightMode(String text) {
		// Only "1" and "2" are recognised, giving AndroidSytem and Light; all else gives None.
		if(text == null) {
			return ShowlightMode.None;
		}

		if(text.equals("1")) {
			return ShowlightMode.AndroidSytem;
		}else if(text.equals("2")) {
			return ShowlightMode.Light;
		}

		return ShowlightMode.None;
	}

	/**
	 * 转换为指示器显示方式 ShowMode
	 */
	private IndicatorShowMode parseIndicatorShowMode(String text) {
		// "1" gives Point and "2" gives Line; null or other text gives None.
		if(text == null) {
			return IndicatorShowMode.None;
		}

		if(text.equals("1")) {
			return IndicatorShowMode.Point;
		}else if(text.equals("2")) {
			return IndicatorShowMode.Line;
		}

		return IndicatorShowMode.None;
	}

	/**
	 * 转换为通知方式 NotifyType
	 */
	private NotifyTypes parseNotifyType(String text) {
		// Case matters, so "Sms" gives None, as null does.
		if(text == null) {
			return NotifyTypes.None;
		}

		if(text.equals("SMS")) {
			return NotifyTypes.SMS;
		}else if(text.equals("CALL")) {
			return NotifyTypes.CALL;
		}else if(text.equals("GMAIL")) {
			return NotifyTypes.GMAIL;
		}

		return NotifyTypes.None;
	}

	/**
	 * 解析边线类型
	 */
	private BorderLine parseBorderLine(String text) {
		// "1" gives Solid and "2" gives Dotted; any other code or null gives None.
		if(text == null) {
			return BorderLine.None;
		}

		if(text.equals("1")) {
			return BorderLine.Solid;
		}else if(text.equals("2")) {
			return BorderLine.Dotted;
		}

		return BorderLine.None;
	}

	/**
	 * 空字符串、null都返回null
	 */
	private String emptyToNull(String text) {
		// Only the exact empty string is turned into null; whitespace such as " " is returned
		// unchanged.
		if(text == null) {
			return null;
		}else if(text.length() == 0) {
			return null;
		}
		return text;
	}

}
