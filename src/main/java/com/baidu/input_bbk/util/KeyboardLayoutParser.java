/*
 * Reads an XML resource describing a row of candidate bar items and turns each icon, divider and
 * text element into a CandidateItem collected in an ItemList. parseKeyboardItems walks the pull
 * parser one event at a time. For each recognised start tag it reads attributes through the
 * get*Attribute helpers, which resolve either a resource reference or a literal value. It then
 * scales the fractional xpos and width by the given screen width into pixel bounds. The xPos, xEnd
 * and mWidth fields are scratch state overwritten for every element.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.baidu.input_bbk.model.CandidateItem;
import com.baidu.input_bbk.model.ItemList;

public class KeyboardLayoutParser {
	private Context mContext;
    private float xPos;
    private float xEnd;
    private float mWidth;
    private int parseEvent;
    
    boolean skipAdvance = false;

    private static final String TAG_ITEMLIST = "itemlist";
    private static final String TAG_TEXT = "text";
    private static final String TAG_DIVIDER = "divider";
    private static final String TAG_ICON = "icon";
    
    private static final String ATTR_TEXT = "text";
    private static final String ATTR_XPOS = "xpos";
    private static final String ATTR_WIDTH = "width";
    private static final String ATTR_CLICK_TYPE = "click_type";
    private static final String ATTR_SRC = "src";
    private static final String ATTR_SRC_PRESSED = "src_pressed";
    
    public KeyboardLayoutParser( Context context) {
    	mContext =  context;
    }
    
    /**
     * Resolves a float attribute. A resource reference yields its dimension through
     * Resources.getDimension. A literal ending in "%p" is read as a percentage and divided by 100,
     * so "25%p" gives 0.25. Any other literal is parsed as is. A missing or unparsable value keeps
     * defValue.
     */
    private float getFloatAttribute(XmlResourceParser xrp,String name,float defValue){
    	float ret = defValue;
    	int resid = xrp.getAttributeResourceValue(null, name, 0);
        if (resid == 0) {
            String s = xrp.getAttributeValue(null, name);
            if (s != null) {
                try {
                    if (s.endsWith("%p")) {
                        ret = Float.parseFloat(s.substring(0, s.length() - 2)) / 100;
                    } else {
                        ret = Float.parseFloat(s);
                    }
                } catch (NumberFormatException e) {
                }
            }
        } else {
        	Resources res = mContext.getResources();
            ret = res.getDimension(resid);
        }
        return ret;
    }
    
    /**
     * Returns the referenced resource id itself rather than its value, or defValue when the
     * attribute is absent or given as a literal; the icon drawables are read this way.
     */
    private int getResourceIntAttribute(XmlResourceParser xrp, String name, int defValue) {
        int ret = defValue;
        int resid = xrp.getAttributeResourceValue(null, name, 0);
        
        if (resid != 0) {
            ret = resid;
        }
        return ret;
    }
    
    /**
     * Returns the referenced string resource when the attribute points at one, otherwise the
     * literal text, which is null if the attribute is missing.
     */
    private String getStringAttribute(XmlResourceParser xrp, String name) {
        String ret = null;
        int resid = xrp.getAttributeResourceValue(null, name, 0);
        
        if (resid == 0) {
            ret = xrp.getAttributeValue(null, name);
        } else {
            Resources res = mContext.getResources();
            ret = res.getString(resid);
        }
        
        return ret;
    }
    
    /**
     * A resource reference returns its id, not the value it names. A literal is parsed with
     * Integer.parseInt, so a missing or non-numeric attribute throws NumberFormatException, which
     * parseKeyboardItems does not catch.
     */
    private int getIntAttribute(XmlResourceParser xrp, String name) {
        int ret = 0;
        int resid = xrp.getAttributeResourceValue(null, name, 0);
        
        if (resid == 0) {
            ret = Integer.parseInt(xrp.getAttributeValue(null, name));
        } else {
            ret = resid;
        }
        return ret;
    }
    
    /**
     * load item layout from xml file
     * 
     * @param layoutResId
     *            xml resource of the layout
     * @param screenWidth
     *            width the relative positions are scaled by
     * @return the parsed items, or null on failure
     */
    public ItemList parseKeyboardItems(int layoutResId, int screenWidth) {
    	
        // Without a context no resources can be read, so null is returned, just as for a parse
        // failure.
        if (mContext == null) return null;
        XmlResourceParser xrp = mContext.getResources().getXml(layoutResId);
        CandidateItem item = null;
        ItemList items = new ItemList();
        
        try {
		    // The first next() moves past START_DOCUMENT; the loop then handles one event per pass
		    // until END_DOCUMENT.
		    parseEvent = xrp.next();
		    while(parseEvent != XmlPullParser.END_DOCUMENT ){
		        skipAdvance = false;
		        if (parseEvent == XmlPullParser.START_TAG) {
		            String tagName = xrp.getName();
		            // The itemlist container element contributes nothing, and any other
		            // unrecognised tag is ignored as well.
		            if (TAG_ITEMLIST.compareTo(tagName) == 0) {
		            } else if (TAG_ICON.compareTo(tagName) == 0) {
		                item = new CandidateItem();
		                // The branches mark item types as 1 for icon, 2 for divider and 0 for
		                // text.
		                item.setType(1);
		                item.setIcon(getResourceIntAttribute(xrp, ATTR_SRC, 0));
		                item.setPressedIcon(getResourceIntAttribute(xrp, ATTR_SRC_PRESSED, 0));
		                xPos = getFloatAttribute(xrp, ATTR_XPOS, 0.0f);
		                mWidth = getFloatAttribute(xrp, ATTR_WIDTH, 0.0f);
		                xEnd = xPos + mWidth;
		                // Example: an xpos of 0.25 and a width of 0.5 on a 1080 pixel screen give
		                // bounds from 270 to 810.
		                item.setBounds(xPos * screenWidth, xEnd * screenWidth);
		                // The click_type attribute is stored as the item's order and must be
		                // present, either as an integer literal or as a resource.
		                item.setOrder(getIntAttribute(xrp, ATTR_CLICK_TYPE));
		                items.addItem(item);
		            } else if (TAG_DIVIDER.compareTo(tagName) == 0) {
		                item = new CandidateItem();
		                // Dividers receive only an icon and bounds, with no click_type or order.
		                item.setType(2);
		                item.setIcon(getResourceIntAttribute(xrp, ATTR_SRC, 0));
		                xPos = getFloatAttribute(xrp, ATTR_XPOS, 0.0f);
		                mWidth = getFloatAttribute(xrp, ATTR_WIDTH, 0.0f);
		                xEnd = xPos + mWidth;
		                item.setBounds(xPos * screenWidth, xEnd * screenWidth);
		                items.addItem(item);
		            } else if (TAG_TEXT.compareTo(tagName) == 0) {
		                item = new CandidateItem();
		                item.setType(0);
		                item.setText(getStringAttribute(xrp, ATTR_TEXT));
		                xPos = getFloatAttribute(xrp, ATTR_XPOS, 0.0f);
		                mWidth = getFloatAttribute(xrp, ATTR_WIDTH, 0.0f);
		                xEnd = xPos + mWidth;
		                item.setBounds(xPos * screenWidth, xEnd * screenWidth );
		                item.setOrder(getIntAttribute(xrp, ATTR_CLICK_TYPE));
		                items.addItem(item);
		            }
		        }
		        
		        if (!skipAdvance) {
		            parseEvent = xrp.next();
		        }
		    }
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			xrp.close();
		}
		return items;
    }
}
