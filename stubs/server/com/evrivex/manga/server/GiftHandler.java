// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Catalogue.Gift;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Game gift codes under /mangaapi/android/gift/: the gifts, a device's codes, a gift's detail and
 * handing out a code. Each device gets at most one code per gift, taken from the gift's stock and
 * remembered (in memory, for the life of the server).
 */
final class GiftHandler implements StubServer.Area {

    static final String PREFIX = CatalogueHandler.PREFIX + "gift/";
    /** The reply to a request for a code when none is left; the app looks for this text (its gamegift_get_code_no). */
    static final String NO_CODE = "No codes left";

    private final Catalogue catalogue;
    /** Codes handed out: gift id, then device id, then the code and the day it was given. */
    private final Map<Long, Map<String, String[]>> handedOut = new HashMap<Long, Map<String, String[]>>();

    GiftHandler(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(PREFIX)) {
            return false;
        }
        List<String> s = Http.segments(rawPath, PREFIX);
        String action = s.isEmpty() ? "" : s.get(0);
        String device = s.size() > 1 ? s.get(1) : "";
        Gift gift = s.size() > 2 ? catalogue.gift(Http.toInt(s.get(2), -1)) : null;
        Object reply;
        if (action.equals("allGifts")) {
            reply = allGifts(device);
        } else if (action.equals("showMyCodes")) {
            reply = myCodes(device);
        } else if (action.equals("showGiftDetails") && s.size() > 2) {
            reply = gift == null ? null : details(gift, device);
        } else if (action.equals("getGiftCode") && s.size() > 2) {
            reply = Http.obj("id", gift == null ? null : gift.id, "keyword", gift == null ? NO_CODE : takeCode(gift, device));
        } else {
            return false;
        }
        if (reply == null) {
            Http.notFound(ex);
        } else {
            Http.json(ex, reply);
        }
        return true;
    }

    private synchronized String[] codeOf(Gift gift, String device) {
        Map<String, String[]> byDevice = handedOut.get(gift.id);
        return byDevice == null ? null : byDevice.get(device);
    }

    private synchronized int left(Gift gift) {
        Map<String, String[]> byDevice = handedOut.get(gift.id);
        return gift.codes.size() - (byDevice == null ? 0 : byDevice.size());
    }

    /** The device's code for the gift: the one it already has, else the next from the stock. */
    private synchronized String takeCode(Gift gift, String device) {
        String[] got = codeOf(gift, device);
        if (got != null) {
            return got[0];
        }
        if ("OVER".equals(gift.status) || left(gift) <= 0) {
            return NO_CODE;
        }
        Map<String, String[]> byDevice = handedOut.get(gift.id);
        if (byDevice == null) {
            byDevice = new LinkedHashMap<String, String[]>();
            handedOut.put(gift.id, byDevice);
        }
        String code = gift.codes.get(byDevice.size());
        byDevice.put(device, new String[] {code, new SimpleDateFormat("yyyyMMdd").format(new Date())});
        return code;
    }

    /** GOT when the device has a code, OVER when the gift ended or its stock is gone, else GET. */
    private String status(Gift gift, String device) {
        if (codeOf(gift, device) != null) {
            return "GOT";
        }
        return "OVER".equals(gift.status) || left(gift) <= 0 ? "OVER" : "GET";
    }

    private String views(Gift gift) {
        return left(gift) + "/" + gift.codes.size();
    }

    private Map<String, Object> allGifts(String device) {
        List<Object> child = new ArrayList<Object>();
        for (Gift gift : catalogue.gifts) {
            child.add(Http.obj("id", gift.id, "updateTime", gift.updateTime, "title", gift.title,
                    "imageUrl", CatalogueHandler.imageUrl(gift.imageUrl), "author", gift.author,
                    "category", gift.category, "status", status(gift, device), "views", views(gift)));
        }
        return Http.obj("child", child);
    }

    /** The device's codes; updateTime is the day (yyyyMMdd) it got each. */
    private Map<String, Object> myCodes(String device) {
        List<Object> child = new ArrayList<Object>();
        for (Gift gift : catalogue.gifts) {
            String[] got = codeOf(gift, device);
            if (got != null) {
                child.add(Http.obj("id", gift.id, "updateTime", got[1], "title", gift.title,
                        "imageUrl", CatalogueHandler.imageUrl(gift.imageUrl), "category", gift.category,
                        "keyword", got[0]));
            }
        }
        return Http.obj("child", child);
    }

    private Map<String, Object> details(Gift gift, String device) {
        String[] got = codeOf(gift, device);
        return Http.obj("id", gift.id, "imageUrl", CatalogueHandler.imageUrl(gift.imageUrl), "title", gift.title,
                "summary", gift.summary, "type", gift.type, "author", gift.author, "category", gift.category,
                "updateTime", gift.updateTime, "status", status(gift, device), "views", views(gift),
                "keyword", got == null ? null : got[0]);
    }
}
