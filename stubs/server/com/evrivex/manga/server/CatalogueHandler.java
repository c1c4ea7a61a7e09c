// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Catalogue.AdvertItem;
import com.evrivex.manga.server.Catalogue.Book;
import com.evrivex.manga.server.Catalogue.Category;
import com.evrivex.manga.server.Catalogue.Chapter;
import com.evrivex.manga.server.Catalogue.Fanwork;
import com.evrivex.manga.server.Catalogue.Slide;
import com.evrivex.manga.server.Catalogue.Source;
import com.evrivex.manga.server.Catalogue.Special;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The catalogue under /mangaapi/android/: home, adverts, app version, big-eye slides, manga
 * lists, categories, book and chapter details, searches, sources, fiction, originals, fan works
 * and special events. Replies carry the JSON keys of the app's JsonTO (id, type, title, author,
 * imageUrl, views, summary, keyword, position, status, category, updateTime, child,
 * mangaContent, fictionContent).
 */
final class CatalogueHandler implements StubServer.Area {

    static final String PREFIX = "/mangaapi/android/";
    static final int PAGE_SIZE = 6;
    /** Links the app routes by their path (LinkRouter) and opens a book by (special contents). */
    static final String LINK_BASE = "http://b.api.example/mangaapi/android/";

    private static final Comparator<Book> NEWEST_FIRST = new Comparator<Book>() {
        @Override
        public int compare(Book a, Book b) {
            int c = b.updateTime.compareTo(a.updateTime);
            return c != 0 ? c : Long.compare(a.id, b.id);
        }
    };
    private static final Comparator<Book> MOST_VIEWED_FIRST = new Comparator<Book>() {
        @Override
        public int compare(Book a, Book b) {
            int c = Long.compare(b.views, a.views);
            return c != 0 ? c : Long.compare(a.id, b.id);
        }
    };

    private final Catalogue catalogue;

    CatalogueHandler(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(PREFIX)) {
            return false;
        }
        List<String> s = Http.segments(rawPath, PREFIX);
        Map<String, String> query = Http.query(ex);
        String area = s.isEmpty() ? "" : s.get(0);
        String name = s.size() > 1 ? s.get(1) : "";
        Object reply = null;
        if (area.equals("home") && name.startsWith("allInOne")) {
            reply = home(rest(s, "allInOne"));
        } else if (area.equals("apk") && name.equals("getLatestOneByPackage")) {
            reply = latestApk(query.get("pckName"));
        } else if (area.equals("advert") && name.equals("all")) {
            reply = bookAdverts();
        } else if (area.equals("advert") && name.equals("allAdvert")) {
            reply = adverts(s.size() > 2 ? s.get(2) : "");
        } else if (area.equals("apppublish") && name.equals("getAppStatus")) {
            boolean published = catalogue.app.publishedVersions.contains(query.get("versionNo"));
            Http.text(ex, Http.GSON.toJson(Http.obj("status", published ? "Y" : "N")));
            return true;
        } else if (area.equals("common") && name.equals("bigeye") && s.size() > 2) {
            reply = slides(s.get(2), s.get(s.size() - 1));
        } else if (area.equals("manga") && name.startsWith("lastUpdate")) {
            reply = mangaList(rest(s, "lastUpdate"), NEWEST_FIRST);
        } else if (area.equals("manga") && name.startsWith("hotManga")) {
            reply = mangaList(rest(s, "hotManga"), MOST_VIEWED_FIRST);
        } else if (area.equals("manga") && name.startsWith("categories")) {
            List<String> r = rest(s, "categories");
            reply = categories(r.isEmpty() ? null : r.get(0));
        } else if (area.equals("manga") && name.startsWith("searchByCategory")) {
            reply = byCategory(rest(s, "searchByCategory"), query);
        } else if (area.equals("common") && name.startsWith("book") && s.size() >= 4) {
            Book book = catalogue.book(Http.toInt(s.get(s.size() - 1), -1));
            reply = book == null ? null : bookDetail(book);
        } else if (area.equals("common") && name.equals("chapter") && s.size() >= 4) {
            reply = chapter(Http.toInt(s.get(s.size() - 1), -1));
        } else if (area.equals("common") && name.startsWith("searchByName")) {
            List<String> r = rest(s, "searchByName");
            reply = searchManga(r.size() > 1 ? r.get(0) : null, null, r.isEmpty() ? "" : r.get(r.size() - 1));
        } else if (area.equals("common") && name.equals("searchInOtherSource") && s.size() >= 4) {
            reply = searchManga(null, s.get(2), s.get(3));
        } else if (area.equals("common") && name.equals("search") && s.size() >= 4 && s.get(2).equals("original")) {
            reply = searchOriginal(s.get(3));
        } else if (area.equals("source") && name.equals("allSource")) {
            reply = sources();
        } else if (area.equals("fiction") && name.equals("allFiction")) {
            reply = list(sorted(catalogue.booksOfType("fiction"), NEWEST_FIRST), 1, Integer.MAX_VALUE);
        } else if (area.equals("original") && name.equals("allOriginal")) {
            reply = list(sorted(catalogue.booksOfType("original"), NEWEST_FIRST), page(s, 2), PAGE_SIZE);
        } else if (area.equals("original") && name.equals("recommendedOriginal")) {
            reply = list(sorted(recommendedOriginals(), MOST_VIEWED_FIRST), page(s, 2), PAGE_SIZE);
        } else if (area.equals("fanwork") && name.equals("allFanwork")) {
            reply = fanworks(page(s, 2));
        } else if (area.equals("fanwork") && name.equals("fanwork") && s.size() > 2) {
            Fanwork fanwork = catalogue.fanwork(Http.toInt(s.get(2), -1));
            reply = fanwork == null ? null : fanwork(fanwork);
        } else if (area.equals("special") && name.equals("allEvents")) {
            // allEvents/android/{language}/{page}
            reply = events(s.size() > 3 ? s.get(3) : "", page(s, 4));
        } else if (area.equals("special") && name.equals("allContents") && s.size() > 2) {
            Special special = catalogue.special(Http.toInt(s.get(2), -1));
            reply = special == null ? null : specialContents(special);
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

    /**
     * What follows a name that may have the app's source path glued to it or not:
     * "lastUpdate/mangapanda/2" and "lastUpdatemangapanda/2" both give [mangapanda, 2].
     */
    private static List<String> rest(List<String> s, String name) {
        List<String> rest = new ArrayList<String>();
        String tail = s.get(1).substring(name.length());
        if (!tail.isEmpty()) {
            rest.add(tail);
        }
        rest.addAll(s.subList(2, s.size()));
        return rest;
    }

    private static int page(List<String> s, int index) {
        return s.size() > index ? Math.max(1, Http.toInt(s.get(index), 1)) : 1;
    }

    private static List<Book> sorted(List<Book> books, Comparator<Book> order) {
        List<Book> copy = new ArrayList<Book>(books);
        Collections.sort(copy, order);
        return copy;
    }

    /** One page of list items; past the last page the child list is empty. */
    private Map<String, Object> list(List<Book> books, int page, int pageSize) {
        List<Object> child = new ArrayList<Object>();
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < books.size() && i < from + pageSize; i++) {
            child.add(listItem(books.get((int) i)));
        }
        return Http.obj("child", child);
    }

    static String imageUrl(String file) {
        return file == null || file.startsWith("http") ? file : StubServer.FILES_URL + file;
    }

    static String bookLink(Book book) {
        return LINK_BASE + "common/book/" + book.type + "/" + book.id;
    }

    private static Map<String, Object> chapterItem(Book book, Chapter chapter) {
        return Http.obj("id", chapter.id, "title", chapter.title, "type", book.type,
                "position", chapter.position, "summary", chapter.summary, "updateTime", chapter.updateTime);
    }

    private static Chapter latestChapter(Book book) {
        Chapter latest = null;
        for (Chapter chapter : book.chapters) {
            if (latest == null || Http.toInt(chapter.position, 0) > Http.toInt(latest.position, 0)) {
                latest = chapter;
            }
        }
        return latest;
    }

    /** A book in a list: its fields and its latest chapter as the only child. */
    private static Map<String, Object> listItem(Book book) {
        Map<String, Object> item = Http.obj("id", book.id, "type", book.type, "title", book.title,
                "author", book.author, "imageUrl", imageUrl(book.imageUrl), "keyword", book.keyword,
                "summary", book.summary, "views", String.valueOf(book.views), "status", book.status,
                "category", book.category, "updateTime", book.updateTime);
        List<Object> child = new ArrayList<Object>();
        Chapter latest = latestChapter(book);
        if (latest != null) {
            child.add(chapterItem(book, latest));
        }
        item.put("child", child);
        return item;
    }

    /** A book's detail: its fields and every chapter, newest first. */
    private static Map<String, Object> bookDetail(Book book) {
        Map<String, Object> detail = listItem(book);
        List<Chapter> chapters = new ArrayList<Chapter>(book.chapters);
        Collections.sort(chapters, new Comparator<Chapter>() {
            @Override
            public int compare(Chapter a, Chapter b) {
                return Integer.compare(Http.toInt(b.position, 0), Http.toInt(a.position, 0));
            }
        });
        List<Object> child = new ArrayList<Object>();
        for (Chapter chapter : chapters) {
            child.add(chapterItem(book, chapter));
        }
        detail.put("child", child);
        return detail;
    }

    /** A chapter's content; an unknown chapter has none ({}), which the readers report as not found. */
    private Map<String, Object> chapter(long id) {
        Chapter chapter = catalogue.chapter(id);
        if (chapter == null) {
            return Http.obj();
        }
        Book book = catalogue.bookOfChapter(id);
        Map<String, Object> reply = chapterItem(book, chapter);
        if (chapter.text != null) {
            reply.put("fictionContent", chapter.text);
        } else {
            List<String> pages = new ArrayList<String>();
            for (int n = 1; n <= chapter.pages; n++) {
                pages.add(StubServer.FILES_URL + FileHandler.PAGES + book.id + "/" + chapter.id + "/" + n + ".png");
            }
            reply.put("mangaContent", pages);
        }
        return reply;
    }

    /** home/allInOne{siteKey}/android/{language}: the home sections in the order home.json names them. */
    private Map<String, Object> home(List<String> rest) {
        String siteKey = rest.size() > 2 ? rest.get(0) : null;
        String language = rest.isEmpty() ? "" : rest.get(rest.size() - 1);
        List<Book> manga = catalogue.mangaOf(siteKey);
        List<Object> sections = new ArrayList<Object>();
        for (String type : catalogue.home.sections) {
            if (type.equals("bigeye")) {
                sections.add(Http.obj("type", type, "child", slideItems(catalogue.home.slides, "home", language)));
            } else if (type.equals("advert")) {
                sections.add(Http.obj("type", type, "child", slideItems(catalogue.home.adverts, null, language)));
            } else if (type.equals("hotManga")) {
                sections.add(Http.obj("type", type, "child", tiles(sorted(manga, MOST_VIEWED_FIRST))));
            } else if (type.equals("original")) {
                sections.add(Http.obj("type", type, "child", tiles(sorted(recommendedOriginals(), MOST_VIEWED_FIRST))));
            } else if (type.equals("updateManga")) {
                List<Book> newest = sorted(manga, NEWEST_FIRST);
                String updateTime = newest.isEmpty() ? "" : newest.get(0).updateTime;
                sections.add(Http.obj("type", type, "updateTime", updateTime,
                        "views", String.valueOf(updatedInWeekBefore(newest, updateTime)), "child", tiles(newest)));
            }
        }
        return Http.obj("child", sections);
    }

    /** The count of books updated in the seven days up to the newest update. */
    private static int updatedInWeekBefore(List<Book> books, String newest) {
        if (newest.length() < 10) {
            return 0;
        }
        java.time.LocalDate last = java.time.LocalDate.parse(newest.substring(0, 10));
        int count = 0;
        for (Book book : books) {
            if (!java.time.LocalDate.parse(book.updateTime.substring(0, 10)).isBefore(last.minusDays(6))) {
                count++;
            }
        }
        return count;
    }

    /** Home tiles: at most 15 books, each with the link that opens it. */
    private static List<Object> tiles(List<Book> books) {
        List<Object> tiles = new ArrayList<Object>();
        for (Book book : books.subList(0, Math.min(15, books.size()))) {
            tiles.add(Http.obj("id", book.id, "type", book.type, "title", book.title,
                    "imageUrl", imageUrl(book.imageUrl), "views", bookLink(book)));
        }
        return tiles;
    }

    private List<Book> recommendedOriginals() {
        List<Book> found = new ArrayList<Book>();
        for (Book book : catalogue.booksOfType("original")) {
            if (book.recommended) {
                found.add(book);
            }
        }
        return found;
    }

    /** Slides of an area (null: all) in a language (a slide without one shows in every language). */
    private static List<Object> slideItems(List<Slide> slides, String area, String language) {
        List<Object> items = new ArrayList<Object>();
        for (Slide slide : slides) {
            if ((area == null || area.equals(slide.area))
                    && (slide.language == null || slide.language.equalsIgnoreCase(language))) {
                items.add(Http.obj("title", slide.title, "imageUrl", imageUrl(slide.imageUrl), "views", slide.link));
            }
        }
        return items;
    }

    /** common/bigeye/{manga|fiction|original}/android/{language} */
    private Map<String, Object> slides(String area, String language) {
        return Http.obj("child", slideItems(catalogue.home.slides, area, language));
    }

    private Map<String, Object> latestApk(String packageName) {
        Catalogue.Apk apk = catalogue.app.apk;
        if (!apk.packageName.equals(packageName)) {
            return Http.obj();
        }
        return Http.obj("title", apk.packageName, "position", apk.version, "imageUrl", apk.url, "summary", apk.summary);
    }

    /** advert/all: the detail pages' book adverts, each naming its book by type and id. */
    private Map<String, Object> bookAdverts() {
        List<Object> child = new ArrayList<Object>();
        for (AdvertItem item : catalogue.adverts.books) {
            child.add(Http.obj("type", item.type, "id", Long.parseLong(item.id), "title", item.title,
                    "views", item.link, "child", advertImages(item)));
        }
        return Http.obj("child", child);
    }

    /** advert/allAdvert/{language}: the reader ("read") and list ("list") adverts of that language;
     * position is the share in percent of reads or lists that show one. */
    private Map<String, Object> adverts(String language) {
        List<Object> child = new ArrayList<Object>();
        for (AdvertItem item : catalogue.adverts.items) {
            if (item.language == null || item.language.equalsIgnoreCase(language)) {
                child.add(Http.obj("type", item.type, "title", item.title, "views", item.link,
                        "position", item.position, "child", advertImages(item)));
            }
        }
        return Http.obj("child", child);
    }

    /** An advert's picture: imageUrl, with its width as position and its height as views. */
    private static List<Object> advertImages(AdvertItem item) {
        List<Object> images = new ArrayList<Object>();
        images.add(Http.obj("imageUrl", imageUrl(item.imageUrl), "position", "300", "views", "150"));
        return images;
    }

    /** manga/lastUpdate{src}[/{page}], manga/hotManga{src}[/{page}] */
    private Map<String, Object> mangaList(List<String> rest, Comparator<Book> order) {
        String source = null;
        int page = 1;
        for (String part : rest) {
            if (Http.isNumber(part)) {
                page = Math.max(1, Integer.parseInt(part));
            } else {
                source = part;
            }
        }
        return list(sorted(catalogue.mangaOf(source), order), page, PAGE_SIZE);
    }

    private static boolean inCategory(Book book, String category) {
        for (String c : book.category.split(",")) {
            if (c.trim().equalsIgnoreCase(category.trim())) {
                return true;
            }
        }
        return false;
    }

    /** manga/categories{src}: the categories that hold manga of the source. */
    private Map<String, Object> categories(String source) {
        List<Book> manga = catalogue.mangaOf(source);
        List<Object> child = new ArrayList<Object>();
        for (Category category : catalogue.categories) {
            for (Book book : manga) {
                if (inCategory(book, category.title)) {
                    child.add(Http.obj("title", category.title, "imageUrl", imageUrl(category.imageUrl)));
                    break;
                }
            }
        }
        return Http.obj("child", child);
    }

    /** manga/searchByCategory{src}/{category}/{page}?type=hot|(new)[&status=completed] */
    private Map<String, Object> byCategory(List<String> rest, Map<String, String> query) {
        if (rest.size() < 2) {
            return Http.obj("child", new ArrayList<Object>());
        }
        int page = Math.max(1, Http.toInt(rest.get(rest.size() - 1), 1));
        String category = rest.get(rest.size() - 2);
        String source = rest.size() > 2 ? rest.get(rest.size() - 3) : null;
        String status = query.get("status");
        List<Book> found = new ArrayList<Book>();
        for (Book book : catalogue.mangaOf(source)) {
            if (inCategory(book, category) && (status == null || status.isEmpty() || status.equalsIgnoreCase(book.status))) {
                found.add(book);
            }
        }
        return list(sorted(found, "hot".equals(query.get("type")) ? MOST_VIEWED_FIRST : NEWEST_FIRST), page, PAGE_SIZE);
    }

    /** The app sends spaces as '+'. A match is in the title, the author or the keywords. */
    private static boolean matches(Book book, String criteria) {
        String q = criteria.replace('+', ' ').trim().toLowerCase();
        return !q.isEmpty() && (book.title.toLowerCase().contains(q) || book.author.toLowerCase().contains(q)
                || (book.keyword != null && book.keyword.toLowerCase().contains(q)));
    }

    /**
     * common/searchByName{src}/{q} (the manga of that source) and
     * common/searchInOtherSource/{site}/{q} (the manga of the other open sources); each item's
     * views is its source's title, the section the app files it under.
     */
    private Map<String, Object> searchManga(String source, String excludedSource, String criteria) {
        List<Object> child = new ArrayList<Object>();
        for (Book book : sorted(catalogue.mangaOf(source), MOST_VIEWED_FIRST)) {
            Source bookSource = catalogue.source(book.source);
            if (excludedSource != null && (book.source.equalsIgnoreCase(excludedSource)
                    || bookSource == null || !"Y".equalsIgnoreCase(bookSource.status))) {
                continue;
            }
            if (matches(book, criteria)) {
                Map<String, Object> item = listItem(book);
                item.put("views", bookSource == null ? book.source : bookSource.title);
                child.add(item);
            }
        }
        return Http.obj("child", child);
    }

    /** common/search/original/{q} */
    private Map<String, Object> searchOriginal(String criteria) {
        List<Object> child = new ArrayList<Object>();
        for (Book book : sorted(catalogue.booksOfType("original"), MOST_VIEWED_FIRST)) {
            if (matches(book, criteria)) {
                Map<String, Object> item = listItem(book);
                item.remove("views");
                child.add(item);
            }
        }
        return Http.obj("child", child);
    }

    private Map<String, Object> sources() {
        List<Object> child = new ArrayList<Object>();
        for (Source source : catalogue.sources) {
            child.add(Http.obj("keyword", source.keyword, "title", source.title, "type", source.type,
                    "category", source.category, "status", source.status, "imageUrl", imageUrl(source.imageUrl),
                    "views", source.views));
        }
        return Http.obj("child", child);
    }

    /** fanwork/allFanwork/{page}, newest first. */
    private Map<String, Object> fanworks(int page) {
        List<Fanwork> all = new ArrayList<Fanwork>(catalogue.fanworks);
        Collections.sort(all, new Comparator<Fanwork>() {
            @Override
            public int compare(Fanwork a, Fanwork b) {
                return b.updateTime.compareTo(a.updateTime);
            }
        });
        List<Object> child = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            child.add(fanwork(all.get(i)));
        }
        return Http.obj("child", child);
    }

    /** A fan work; its summary is HTML: the text, "<br>", then its pictures. */
    private static Map<String, Object> fanwork(Fanwork fanwork) {
        StringBuilder summary = new StringBuilder("<p>").append(fanwork.text).append("</p><br>");
        for (String image : fanwork.images) {
            summary.append("<p><img src=\"").append(imageUrl(image)).append("\" alt=\"")
                    .append(fanwork.title).append("\"></p>");
        }
        return Http.obj("id", fanwork.id, "type", "fanwork", "title", fanwork.title, "updateTime", fanwork.updateTime,
                "imageUrl", imageUrl(fanwork.imageUrl), "summary", summary.toString());
    }

    /** special/allEvents/android/{language}/{page} */
    private Map<String, Object> events(String language, int page) {
        List<Special> found = new ArrayList<Special>();
        for (Special special : catalogue.specials) {
            if (special.language == null || special.language.equalsIgnoreCase(language)) {
                found.add(special);
            }
        }
        List<Object> child = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            Special special = found.get(i);
            child.add(Http.obj("id", special.id, "type", "special", "title", special.title,
                    "summary", special.summary, "imageUrl", imageUrl(special.imageUrl)));
        }
        return Http.obj("child", child);
    }

    /**
     * special/allContents/{id}: the event and its books. Image URLs here are file names, which
     * the app puts under /files/; each book's views is the link that ends in its id.
     */
    private Map<String, Object> specialContents(Special special) {
        List<Object> child = new ArrayList<Object>();
        for (long id : special.books) {
            Book book = catalogue.book(id);
            if (book != null) {
                Map<String, Object> item = listItem(book);
                item.put("imageUrl", book.imageUrl);
                item.put("views", bookLink(book));
                child.add(item);
            }
        }
        return Http.obj("id", special.id, "type", "special", "title", special.title, "imageUrl", special.imageUrl,
                "summary", special.summary, "child", child);
    }
}
