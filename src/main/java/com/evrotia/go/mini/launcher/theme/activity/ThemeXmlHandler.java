/*
 * SAX handler that builds the recommended theme list from XML. Each theme element starts a new
 * GoThemeBean, and the text of its name, packageName and preViewImage children fills it in. The
 * theme end tag flags the bean as recommended and appends it. startDocument must run first, as it
 * creates the list and the text buffer.
 */
package com.evrotia.go.mini.launcher.theme.activity;

import com.evrotia.go.mini.launcher.theme.bean.GoThemeBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * 功能描述: 主题列表——xml解析处理器<br>
 * 功能详细描述: 搜集推荐的主题项<br>
 */
class ThemeXmlHandler extends DefaultHandler {

	final ThemeManageActivity activity;

	ThemeXmlHandler(ThemeManageActivity activity) {
		this.activity = activity;
	}

	private StringBuilder textBuffer;
	private List themes;
	private GoThemeBean currentTheme;

	public List getThemes() {
		return themes;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		themes = new ArrayList();
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("theme")) {
			currentTheme = new GoThemeBean();
		}
		// Clearing the buffer on every start tag means each end tag sees only the text since the
		// most recent opening tag. For example, packageName reads just its own content.
		textBuffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {
		super.characters(ch, start, len);
		textBuffer.append(ch, start, len);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// The name text is a string resource name looked up in the app's own package.
		// getIdentifier returns 0 when none matches, and getString then throws.
		if (localName.equals("name")) {
			// 获取主题名
			// 主题名 已经迁移到string,xml中只查
			currentTheme.setThemeName(
					activity.getResources().getString(
							activity.getResources().getIdentifier(textBuffer.toString(),
									"string", activity.getApplicationInfo().packageName)));
		} else if (localName.equals("packageName")) {
			currentTheme.setPackageName(textBuffer.toString());
		} else if (localName.equals("preViewImage")) {
			currentTheme.addDrawableName(textBuffer.toString());
		} else if (localName.equals("theme")) {
			currentTheme.setRecmdTheme(true);
			themes.add(currentTheme);
		}
	}
};
