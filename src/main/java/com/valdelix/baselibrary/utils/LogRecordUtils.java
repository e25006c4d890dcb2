/*
 * Both public methods are synchronized on the class and call load first, so the file's earlier
 * lines are placed ahead of new ones before anything is added or copied out.
 */
package com.valdelix.baselibrary.utils;

import com.valdelix.baselibrary.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's event log shown by LogListActivity: timestamped lines kept in memory and appended to
 * a file in the app's files folder, whose earlier lines are loaded on first use.
 */
public class LogRecordUtils {

    private static final String FILE_NAME = "log_record.txt";
    private static final List<String> logs = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void addLog(String log) {
        load();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()) + " " + log;
        logs.add(line);
        File file = logFile();
        // Without an Application the line stays in memory only and is never written to the file.
        if (file == null) {
            return;
        }
        try (Writer writer = new FileWriter(file, true)) {
            // Newlines become spaces so each entry stays one file line and load reads it back as
            // one entry; the in-memory copy keeps its newlines.
            writer.write(line.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            LogUtils.e("log record write failed", e);
        }
    }

    public static synchronized List<String> getLogs() {
        load();
        return new ArrayList<>(logs);
    }

    private static void load() {
        if (loaded) {
            return;
        }
        File file = logFile();
        // Without an Application, loaded stays false and the read is tried again on the next call.
        if (file == null) {
            return;
        }
        loaded = true;
        if (!file.exists()) {
            return;
        }
        List<String> old = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                old.add(line);
            }
        } catch (IOException e) {
            LogUtils.e("log record read failed", e);
        }
        // Inserting at index 0 puts file lines before any lines added while no Application
        // existed; after a read error the lines read so far are still kept.
        logs.addAll(0, old);
    }

    private static File logFile() {
        BaseApplication app = BaseApplication.getInstance();
        return app == null ? null : new File(app.getFilesDir(), FILE_NAME);
    }
}
