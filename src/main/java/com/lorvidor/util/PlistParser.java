/*
 * Reads XML as UTF-8 through Android's pull parser. parseStringArray collects the text of every
 * string element in document order. parseDictionary pairs each key's text with the list built from
 * the next array's strings. Both catch any exception and return whatever was collected up to that
 * point.
 */
package com.lorvidor.util;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析Plist格式的XML：由key和array组成的字典，array中为string节点。
 *
 */
public class PlistParser {
	
	/**
	 * 按顺序取出所有string节点的文本
	 * @param is XML字节流
	 * @return string节点文本列表，解析出错时返回已解析的部分
	 */
	public static ArrayList parseStringArray(InputStream is) {
		
		ArrayList<String> items = new ArrayList<String>();
		
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "UTF-8");
			
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					
					case XmlPullParser.START_TAG:
						if("string".equals(parser.getName())) {
							// nextText stops on the string's end tag, and the loop's next() steps
							// past it. An element nested inside a string makes nextText throw.
							items.add(parser.nextText());
						}
						break;
				}
				
				eventType = parser.next();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return items;
	}
	
	/**
	 * 解析key到string列表的字典
	 * @param is XML字节流
	 * @return key对应其后array中string文本的映射，解析出错时返回已解析的部分
	 */
	public static HashMap parseDictionary(InputStream is) {
		
		HashMap<String, ArrayList<String>> items = new HashMap<String, ArrayList<String>>();
		
		XmlPullParser parser = Xml.newPullParser();
		
		String currentKey = null;
		ArrayList<String> array = null;
		
		try {
			parser.setInput(is, "UTF-8");
			
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				
				switch(eventType) {
					
					case XmlPullParser.START_TAG:
						if("key".equals(parser.getName())) {
							currentKey = parser.nextText();
						} else if("array".equals(parser.getName())) {
							array = new ArrayList<String>();
						} else if("string".equals(parser.getName())){
							// A string before any array finds array null, and the resulting
							// NullPointerException ends parsing with the partial map.
							array.add(parser.nextText());
						}
						break;
						
					case XmlPullParser.END_TAG:
						if("key".equals(parser.getName())) {
							
						} else if("array".equals(parser.getName())) {
							// For example, key a followed by an array holding x and y gives a ->
							// [x, y]. A repeated key replaces its earlier list, and an array with
							// no key before it goes under null.
							items.put(currentKey, array);
						} else if("string".equals(parser.getName())){
							
						}
						break;
				}
				
				eventType = parser.next();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return items;
	}
}
