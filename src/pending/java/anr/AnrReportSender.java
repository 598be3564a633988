/*
 * Uploads ANR reports unless FensaTix has flagged this class or the device is an emulator. It
 * lists report files in the ANR directory, parses each one into an AnrReport, keeps the valid ones
 * and sorts them with a ReportComparator. The leading sorted reports go out as a JSON array under
 * the name anr_reports. The full sorted list is handed to the upload callback.
 */
package anr;

import app.compat.ReportComparator;

import app.receiver.ReportFileFilter;
import app.receiver.EnvironmentUtil;

import app.reports.AnrReport;

import app.collections.CollectionUtils;
import app.collections.IntIterator;

import app.ranges.MathUtils;

import app.util.NumberPadder;

import app.io.ToastUtils;

import app.fensatix.FensaTix;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public abstract class AnrReportSender {

    public static final AtomicBoolean sending = new AtomicBoolean(false);

    public static final void uploadAnrReports() {
        // Does nothing once FensaTix has marked this class as crashed. Any throwable below is
        // reported to it instead of propagating.
        if (FensaTix.isCrashed(AnrReportSender.class)) {
            return;
        }
        try {
            // Returns before reading any file when EnvironmentUtil reports an emulator.
            if (EnvironmentUtil.isEmulator()) {
                return;
            }
            File anrDir = NumberPadder.getAnrDirectory();
            // A missing directory and a null from listFiles both become an empty array. The loops
            // then run zero times, and an empty JSON array is still passed to upload.
            File[] anrFiles = anrDir == null ? new File[0] : anrDir.listFiles(new ReportFileFilter(2));
            if (anrFiles == null) {
                anrFiles = new File[0];
            }
            ArrayList arrayList = new ArrayList(anrFiles.length);
            for (File item : anrFiles) {
                arrayList.add(ToastUtils.fromFile(item));
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object value : (Iterable<Object>) arrayList) {
                AnrReport report = (AnrReport) value;
                // Reports that fail isValid are dropped before sorting, so they are never uploaded
                // or handed to the callback.
                if (report.isValid()) {
                    arrayList2.add(value);
                }
            }
            List<AnrReport> sortedList = CollectionUtils.sortedWith(new ReportComparator(13), arrayList2);
            JSONArray arrayReports = new JSONArray();
            // At most the first five sorted reports are sent
            Iterator rangeIterator = MathUtils.range(0, Math.min(sortedList.size(), 5)).iterator();
            while (rangeIterator.hasNext()) {
                arrayReports.put(sortedList.get(((IntIterator) rangeIterator).nextInt()));
            }
            // The callback gets the whole sorted list, not only the uploaded part, with 0 as its
            // second argument.
            NumberPadder.upload("anr_reports", arrayReports, new ReportUploadCallback(sortedList, 0));
        } catch (Throwable th) {
            FensaTix.report(AnrReportSender.class, th);
        }
    }
}
