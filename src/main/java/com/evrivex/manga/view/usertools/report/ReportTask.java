/*
 * A Runnable that posts the JSON text it was given to the report endpoint through
 * HttpUtil.postJson and ignores the reply.
 */
package com.evrivex.manga.view.usertools.report;

import com.evrivex.manga.view.usertools.account.HttpUtil;

final class ReportTask implements Runnable {
    private final String payload;

    final ContentReporter reporter;

    ReportTask(ContentReporter r, String s) {
        this.reporter = r;
        this.payload = s;
    }

    public final void run() {
        HttpUtil.postJson("http://u.comicreader.example/usermanagerapi/usermanager/report/doReport", this.payload);
    }
}
