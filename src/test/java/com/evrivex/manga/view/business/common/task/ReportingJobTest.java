/*
 * Checks that the app's reports reach the stub server: opening MangaActivity should post a usage
 * record, and a DetailActivity load whose URL cannot connect should upload an error report. Each
 * test notes how many records SinkHandler holds before acting, then polls through received only
 * the records added since. Records left by earlier tests therefore never satisfy the check.
 */
package com.evrivex.manga.view.business.common.task;

import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrivex.manga.server.SinkHandler;
import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Usage records and error reports reach the server's sinks. */
@RunWith(RobolectricTestRunner.class)
public class ReportingJobTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void openingAScreenSendsAUsageRecord() throws Exception {
        // The count is taken before the activity is built, so the record made by this screen is
        // always after it.
        int before = SinkHandler.records().size();
        Robolectric.buildActivity(MangaActivity.class).setup();
        // This screen's record carries resourceName=updates. Asserting again with the record list
        // as the message shows what did arrive when the wait ends without a match.
        waitFor(() -> received(before, "/DataCollection/data/collection/asynactionDevice", "resourceName=updates"));
        assertTrue(SinkHandler.records().toString(), received(before, "/DataCollection/data/collection/asynactionDevice", "resourceName=updates"));
    }

    @Test
    public void aRequestThatFailsToConnectSendsAnErrorReport() throws Exception {
        // the report window (one report in 5 hours) is static and outlives a test
        Field window = RetrieveDataService.class.getDeclaredField("lastReportTime");
        // The field is private and static, so it is opened by reflection and set with a null
        // target. Zero puts the last report far in the past, so the window is open and this
        // failure is reported.
        window.setAccessible(true);
        window.setLong(null, 0L);
        // The .invalid top-level domain is reserved and never resolves, so the request always
        // fails to connect.
        String url = "http://unreachable.invalid/mangaapi/android/common/book/manga/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(AppConstants.bigEyeForwardUrlKey, url);
        int before = SinkHandler.records().size();
        Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // The report is matched by the upload path together with the unreachable host in its
        // content.
        waitFor(() -> received(before, "/upload", "unreachable.invalid"));
        assertTrue(SinkHandler.records().toString(), received(before, "/upload", "unreachable.invalid"));
    }

    /** Whether a sink received a request at the path holding the content, since the given count. */
    private static boolean received(int since, String path, String content) {
        // The view holds only records added after the first since entries. A since larger than the
        // current size would make subList throw.
        for (SinkHandler.Record record : SinkHandler.records().subList(since, SinkHandler.records().size())) {
            if (record.path.startsWith(path) && record.toString().contains(content)) {
                return true;
            }
        }
        return false;
    }
}
