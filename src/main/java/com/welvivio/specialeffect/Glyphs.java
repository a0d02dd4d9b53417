/*
 * Draws text as a row of per-character bitmaps, scaled to the screen height. The constructor reads
 * six XML layout files from the assets, and each "font" element adds a bitmap with its width,
 * height and margin to a character map stored under a set key. drawString measures the text with
 * the same ratio it draws with, so the text stays centered, then walks the lowercased string left
 * to right.
 */
package com.welvivio.specialeffect;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Glyphs {
    /**
     * One glyph: its unscaled width, height, left margin and decoded bitmap.
     */
    class CItem {
        int width, height, margin;
        Bitmap bitmap;

        public CItem(int w, int h, int m, Bitmap bitmap) {
            width = w;
            height = h;
            margin = m;
            this.bitmap = bitmap;
        }
    }

    private static final String TAG = Glyphs.class.getSimpleName();
    private float ratio = 1.0f;

    /**
     * Glyph sets by key, each mapping a character to its glyph; lookups always use lowercased
     * text, and a key is absent when its XML failed to parse.
     */
    private Map<String, Map<Character, CItem>> glibs = new HashMap<String, Map<Character, CItem>>();

    /**
     * Shared by every drawString call, which resets its alpha each time.
     */
    private Paint paint = new Paint();

    public Glyphs(Context context) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        int screen_height = context.getResources().getDisplayMetrics().heightPixels;
        setScreenHeight(screen_height);

        parseXML(context, "gold-w", "format/fg_w.xml", "images/gold-w/");
        parseXML(context, "gold-y", "format/fg_y.xml", "images/gold-y/");
        parseXML(context, "r", "format/f_r.xml", "images/r/");
        parseXML(context, "w", "format/f_w.xml", "images/w/");
        parseXML(context, "y", "format/f_y.xml", "images/y/");
        parseXML(context, "xp", "format/fxp_x.xml", "images/xp/");
    }

    /**
     * Builds one glyph set from an asset XML file and stores it under gKey only when the whole
     * parse succeeds; a SAX, I/O or parser setup failure is printed and leaves the key absent.
     */
    private void parseXML(Context context, final String gKey, String xmlPath, final String imagePath) {
        try {
            final Map<Character, CItem> glib = new HashMap<Character, Glyphs.CItem>();

            final SAXParserFactory factory = SAXParserFactory.newInstance();
            final SAXParser parser = factory.newSAXParser();

            final AssetManager am = context.getAssets();

            final InputStream xmlIn = am.open(xmlPath);
            try {
            parser.parse(xmlIn, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException {
                    if (qName.equalsIgnoreCase("font")) {
                        try {
                            // Only the first character of the char attribute is used; a later
                            // element with the same character replaces the earlier glyph.
                            char c = attributes.getValue("char").toCharArray()[0];
                            // a byte order mark stands for the glyph of 'ă'
                            if (c == 65279)
                                c = '\u0103';
                            int width = Integer.valueOf(attributes.getValue("w"));
                            int height = Integer.valueOf(attributes.getValue("h"));
                            int margin = Integer.valueOf(attributes.getValue("margin"));
                            String filename = imagePath + attributes.getValue("image");
                            InputStream imageIn = am.open(filename);
                            Bitmap bm;
                            try {
                                bm = BitmapFactory.decodeStream(imageIn);
                            } finally {
                                imageIn.close();
                            }
                            glib.put(c, new CItem(width, height, margin, bm));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            } finally {
                xmlIn.close();
            }
            glibs.put(gKey, glib);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    private void setScreenHeight(int screen_height) {
        // E.g. a 1200-pixel-high screen gives 1.1 * 1200 / 600 = 2.2.
        ratio = 1.1f * screen_height / 600;
    }

    public void drawString(Canvas canvas, String gKey, String str, float cx, float cy) {
        drawString(canvas, gKey, str, cx, cy, 1.0f);
    }

    public void drawString(Canvas canvas, String gKey, String str, float cx, float cy, float scale) {
        drawString(canvas, gKey, str, cx, cy, scale, 0xFF);
    }

    /**
     * Draws str centered on (cx, cy); opaque is the 0–255 alpha applied to every glyph.
     */
    public void drawString(Canvas canvas, String gKey, String str, float cx, float cy, float scale, int opaque) {
        float r = ratio;
        // The gold and xp sets are drawn 1.2 times larger, so for them the public measure methods,
        // which use the plain ratio, return less than the drawn size.
        if (gKey.equalsIgnoreCase("gold-w") || gKey.equalsIgnoreCase("gold-y") || gKey.equalsIgnoreCase("xp")) {
            r = 1.2f * ratio;
        }

        if (canvas == null) {
            Log.d(TAG, "Canvas is null");
        }

        float left = cx - measureWidth(str, gKey, scale, r) / 2;
        float top = cy - measureHeight(gKey, scale, r) / 2;

        paint.setAlpha(opaque);
        // Only top is fixed here; left, right and bottom are set per glyph, so all glyphs share
        // one top edge.
        RectF rect = new RectF(0, top, 0, 0);

        Map<Character, CItem> glib = glibs.get(gKey);

        // Lowercasing lets uppercase input use the same glyphs; characters with no glyph, other
        // than space, are skipped without advancing.
        str = str.toLowerCase();
        for (int index = 0; index < str.length(); index++) {
            Character c = str.charAt(index);

            if (glib.get(c) != null) {
                CItem item = glib.get(c);
                // Each glyph advances by margin plus width: with margin 2, width 20, r 2.2 and
                // scale 1, it spans 4.4 to 48.4 past left, and the next glyph starts from 48.4.
                rect.left = left + item.margin * r * scale;
                rect.right = rect.left + item.width * r * scale;
                rect.bottom = rect.top + item.height * r * scale;

                canvas.drawBitmap(item.bitmap, null, rect, paint);
                left = rect.left + item.width * r * scale;
            } else if (c == ' ') {
                CItem item = glib.get('i');
                left += item.width * r * scale;
            }
        }
    }

    public float getRatio() {
        return ratio;
    }

    public float measureHeight(String gKey, float scale) {
        return measureHeight(gKey, scale, ratio);
    }

    public float measureHeight(String gKey, float scale, float r) {
        // Uses the height of whichever glyph the HashMap iterator returns first, times r and
        // scale.
        return ((CItem) glibs.get(gKey).values().iterator().next()).height * r * scale;
    }

    public float measureWidth(String str, String gKey, float scale) {
        return measureWidth(str, gKey, scale, ratio);
    }

    /**
     * Sums margin plus width per glyph and the 'i' width per space in unscaled units, then scales
     * once, matching the advance drawString applies.
     */
    public float measureWidth(String str, String gKey, float scale, float r) {
        str = str.toLowerCase();
        int width = 0;
        Map<Character, CItem> glib = glibs.get(gKey);

        for (int index = 0; index < str.length(); index++) {
            Character c = str.charAt(index);

            if (glib.get(c) != null) {
                CItem item = glib.get(c);
                width += item.margin + item.width;
            } else if (c == ' ') {
                CItem item = glib.get('i');
                width += item.width;
            }
        }
        return width * r * scale;
    }
}
