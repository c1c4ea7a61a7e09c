// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The catalogue read from stubs/server/data (JSON); the field names are those of the files. */
public final class Catalogue {

    public static final class Source {
        String keyword, title, type, category, status, imageUrl, views;
    }

    public static final class Category {
        String title, imageUrl;
    }

    public static final class Chapter {
        long id;
        String title, position, summary, updateTime;
        /** Page count of a picture chapter. */
        int pages;
        /** Text of a fiction chapter. */
        String text;
    }

    public static final class Book {
        long id;
        String type, source, title, author, category, keyword, summary, status, updateTime, imageUrl;
        long views;
        boolean recommended;
        List<Chapter> chapters;
    }

    public static final class Fanwork {
        long id;
        String title, updateTime, imageUrl, text;
        List<String> images;
    }

    public static final class Special {
        long id;
        String title, language, imageUrl, summary;
        List<Long> books;
    }

    public static final class Slide {
        String area, title, language, imageUrl, link;
    }

    public static final class Home {
        List<Slide> slides;
        List<String> sections;
        List<Slide> adverts;
    }

    public static final class AdvertItem {
        String type, id, language, title, imageUrl, link, position;
    }

    public static final class Adverts {
        List<AdvertItem> books;
        List<AdvertItem> items;
    }

    public static final class Gift {
        long id;
        String title, author, category, imageUrl, updateTime, summary, type, status;
        List<String> codes;
    }

    public static final class Apk {
        String packageName, version, url, summary;
    }

    public static final class App {
        Apk apk;
        List<String> publishedVersions;
    }

    List<Source> sources;
    List<Category> categories;
    List<Book> books;
    List<Fanwork> fanworks;
    List<Special> specials;
    Home home;
    Adverts adverts;
    List<Gift> gifts;
    App app;

    static Catalogue load(File dir) throws IOException {
        Catalogue c = new Catalogue();
        c.sources = read(dir, "sources.json", new TypeToken<List<Source>>() { }.getType());
        c.categories = read(dir, "categories.json", new TypeToken<List<Category>>() { }.getType());
        c.books = read(dir, "books.json", new TypeToken<List<Book>>() { }.getType());
        c.fanworks = read(dir, "fanworks.json", new TypeToken<List<Fanwork>>() { }.getType());
        c.specials = read(dir, "specials.json", new TypeToken<List<Special>>() { }.getType());
        c.home = read(dir, "home.json", Home.class);
        c.adverts = read(dir, "adverts.json", Adverts.class);
        c.gifts = read(dir, "gifts.json", new TypeToken<List<Gift>>() { }.getType());
        c.app = read(dir, "app.json", App.class);
        return c;
    }

    private static <T> T read(File dir, String name, Type type) throws IOException {
        try (Reader in = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return Http.GSON.fromJson(in, type);
        }
    }

    Book book(long id) {
        for (Book book : books) {
            if (book.id == id) {
                return book;
            }
        }
        return null;
    }

    List<Book> booksOfType(String type) {
        List<Book> found = new ArrayList<Book>();
        for (Book book : books) {
            if (book.type.equals(type)) {
                found.add(book);
            }
        }
        return found;
    }

    /** The book holding a chapter id (chapter ids are unique over the catalogue). */
    Book bookOfChapter(long chapterId) {
        for (Book book : books) {
            for (Chapter chapter : book.chapters) {
                if (chapter.id == chapterId) {
                    return book;
                }
            }
        }
        return null;
    }

    Chapter chapter(long chapterId) {
        Book book = bookOfChapter(chapterId);
        if (book != null) {
            for (Chapter chapter : book.chapters) {
                if (chapter.id == chapterId) {
                    return chapter;
                }
            }
        }
        return null;
    }

    Source source(String keyword) {
        for (Source source : sources) {
            if (source.keyword.equalsIgnoreCase(keyword)) {
                return source;
            }
        }
        return null;
    }

    /**
     * The manga of the source a request names: by source keyword, or by a source language (type);
     * a request without a known source gets the manga of every source.
     */
    List<Book> mangaOf(String sourceOrLanguage) {
        List<Book> found = new ArrayList<Book>();
        for (Book book : booksOfType("manga")) {
            Source source = source(book.source);
            if (sourceOrLanguage == null || !isSourceOrLanguage(sourceOrLanguage)
                    || book.source.equalsIgnoreCase(sourceOrLanguage)
                    || (source != null && source.type.equalsIgnoreCase(sourceOrLanguage))) {
                found.add(book);
            }
        }
        return found;
    }

    boolean isSourceOrLanguage(String value) {
        for (Source source : sources) {
            if (source.keyword.equalsIgnoreCase(value) || source.type.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    Fanwork fanwork(long id) {
        for (Fanwork fanwork : fanworks) {
            if (fanwork.id == id) {
                return fanwork;
            }
        }
        return null;
    }

    Special special(long id) {
        for (Special special : specials) {
            if (special.id == id) {
                return special;
            }
        }
        return null;
    }

    Gift gift(long id) {
        for (Gift gift : gifts) {
            if (gift.id == id) {
                return gift;
            }
        }
        return null;
    }
}
