/*
 * SAX handler that turns a recommendation XML document into PluginItem objects. Each plugin
 * element starts a new item. The text of its name, packageName and preViewImage children fills the
 * display name, key and icon resource name, and the closing plugin tag appends the item to the
 * list returned by getPlugins.
 */
package com.evrotia.go.mini.launcher.plugin;

import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PluginXmlHandler extends DefaultHandler {

	final PluginManagerActivity activity;
	
	private Context mContext;
	
	private StringBuilder textBuffer;
	
	private PluginItem currentPlugin;
	
	private ArrayList plugins;
	
	public PluginXmlHandler(PluginManagerActivity activity, Context context) {
		this.activity = activity;
		mContext = context;
	}

	public ArrayList getPlugins() {
		return plugins;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		plugins = new ArrayList();
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (localName.equals("plugin")) {
			currentPlugin = new PluginItem();
		}
		
		// Clearing the buffer at every start tag means it holds only the text since the latest
		// opening tag, which is the child's value when its end tag arrives.
		textBuffer.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// SAX may deliver one text node in several chunks, so each chunk is appended rather than
		// replacing the buffer.
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		if (localName.equals("name")) {
			String text = this.textBuffer.toString();
			// The name text is a string resource name looked up in this app's package; getString
			// throws when no such resource exists.
			currentPlugin.setDisplayName(mContext.getResources().getString(mContext.getResources().getIdentifier(text,
					"string", mContext.getPackageName())));
		} else if (localName.equals("packageName")) {
			currentPlugin.setKey(this.textBuffer.toString());
		} else if (localName.equals("preViewImage")) {
			currentPlugin.setIconResName(this.textBuffer.toString());
		} else if (localName.equals("plugin")) {
			this.plugins.add(currentPlugin);
		}
	}
	
	

	

}
