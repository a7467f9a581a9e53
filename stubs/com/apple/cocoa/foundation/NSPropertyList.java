// Stand-in for Cocoa's Java bridge (Foundation): reads and writes XML property lists, the format
// of Info.plist and of the user defaults' file. string, real, integer, true/false, array and dict
// become String, Double, Integer, Boolean, NSArray and NSMutableDictionary.
package com.apple.cocoa.foundation;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class NSPropertyList {
    static Object read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return value(children(factory.newDocumentBuilder().parse(in).getDocumentElement()).get(0));
    }

    static List<Element> children(Element element) {
        List<Element> children = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) children.add((Element)node);
        }
        return children;
    }

    static Object value(Element element) {
        String text = element.getTextContent().trim();
        List<Element> items = children(element);
        switch (element.getTagName()) {
            case "string": return element.getTextContent();
            case "real": return Double.valueOf(text);
            // Integers are parsed as int, so a value outside the int range throws here, though
            // property list integers may be 64-bit in Cocoa.
            case "integer": return Integer.valueOf(text);
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "array":
                NSMutableArray array = new NSMutableArray();
                for (Element item : items) array.addObject(value(item));
                return new NSArray(array);
            case "dict":
                NSMutableDictionary dict = new NSMutableDictionary();
                for (int i = 0; i + 1 < items.size(); i += 2) {
                    dict.setObjectForKey(value(items.get(i + 1)), items.get(i).getTextContent());
                }
                return dict;
            // Property lists may also hold date and data elements, which Cocoa reads; this stub
            // throws for them.
            default: throw new IllegalArgumentException("plist element " + element.getTagName());
        }
    }

    static void write(Object value, PrintWriter out) {
        if (value instanceof String) {
            out.println("<string>" + ((String)value).replace("&", "&amp;").replace("<", "&lt;") + "</string>");
        } else if (value instanceof Double) {
            out.println("<real>" + value + "</real>");
        } else if (value instanceof Integer) {
            out.println("<integer>" + value + "</integer>");
        } else if (value instanceof Boolean) {
            out.println(((Boolean)value) ? "<true/>" : "<false/>");
        } else if (value instanceof NSArray) {
            out.println("<array>");
            for (Object item : ((NSArray)value).list) write(item, out);
            out.println("</array>");
        } else if (value instanceof NSMutableDictionary) {
            out.println("<dict>");
            for (Map.Entry<Object, Object> entry : ((NSMutableDictionary)value).map.entrySet()) {
                out.println("<key>" + entry.getKey() + "</key>");
                write(entry.getValue(), out);
            }
            out.println("</dict>");
        } else {
            throw new IllegalArgumentException("not a property list value: " + value);
        }
    }
}
