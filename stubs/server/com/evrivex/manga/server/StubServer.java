// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server. One HTTP listener on 127.0.0.1:80 and one HTTPS listener
 * on 127.0.0.1:443 serve every host name the app uses (the run maps them to 127.0.0.1 with
 * -Djdk.net.hosts.file=stubs/server/hosts); requests are routed by path only, one area handler
 * per part of the server. Tests and the start command call {@link #ensureStarted()}; main()
 * runs it alone.
 *
 * Settings (system properties): stub.server.data (data folder, default stubs/server/data),
 * stub.server.keystore / stub.server.keystorePassword (the TLS key, default the
 * javax.net.ssl.trustStore / trustStorePassword of the run, else target/stub-server.p12 and
 * "stubpass").
 */
public final class StubServer {

    /** Base of every image URL the server hands out; the app itself also builds URLs on it. */
    public static final String FILES_URL = "http://b.comics.example/files/";

    private static StubServer instance;

    private final Catalogue catalogue;
    private final Accounts accounts;
    private final List<Area> areas = new ArrayList<Area>();
    private HttpServer http;
    private HttpsServer https;

    private StubServer(File dataDir) throws IOException {
        catalogue = Catalogue.load(dataDir);
        accounts = Accounts.load(dataDir);
        // Each part of the server adds its handler here.
        areas.add(new AccountHandler(accounts));
        areas.add(new SyncHandler(accounts, dataDir));
        areas.add(new CommunityHandler(accounts, dataDir));
        areas.add(new CommentHandler(accounts, dataDir));
        areas.add(new SinkHandler());
        areas.add(new FileHandler(new File(dataDir, "files")));
        areas.add(new GiftHandler(catalogue));
        areas.add(new CatalogueHandler(catalogue));
        areas.add(new UserHomeHandler(accounts, areas));
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer ensureStarted() {
        if (instance == null) {
            final StubServer server;
            try {
                server = new StubServer(new File(System.getProperty("stub.server.data", "stubs/server/data")));
            } catch (IOException e) {
                throw new IllegalStateException("stub server: cannot load its data", e);
            }
            // System properties are shared by every class loader of the JVM (Robolectric gives
            // each sandbox its own): a server already started by another one keeps serving.
            if (System.getProperties().putIfAbsent("stub.server.running", "true") != null) {
                instance = server;
                return instance;
            }
            // Started from a daemon thread so that the listener threads are daemons too and
            // never keep a test JVM alive.
            final Throwable[] failure = new Throwable[1];
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        server.listen();
                    } catch (Throwable e) {
                        failure[0] = e;
                    }
                }
            }, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                server.stop();
                System.getProperties().remove("stub.server.running");
                throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:80/443", failure[0]);
            }
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(System.getProperty("stub.server.data", "stubs/server/data")));
        server.listen();
        instance = server;
        System.out.println("stub server listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
    }

    public Catalogue getCatalogue() {
        return catalogue;
    }

    private void listen() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::dispatch);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    private void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.server.keystore",
                System.getProperty("javax.net.ssl.trustStore", "target/stub-server.p12"));
        char[] password = System.getProperty("stub.server.keystorePassword",
                System.getProperty("javax.net.ssl.trustStorePassword", "stubpass")).toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            for (Area area : areas) {
                if (area.serve(exchange, path)) {
                    return;
                }
            }
            Http.notFound(exchange);
        } catch (RuntimeException e) {
            Http.send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** One part of the server: answers the paths it knows and returns false for the others. */
    interface Area {
        boolean serve(HttpExchange exchange, String rawPath) throws IOException;
    }
}
