/*
 * Checks the shared data manager's cache and the file download helper under Robolectric. One test
 * fills two cache lists, restarts the manager, reads the cache back and removes a model by id. The
 * other serves a file on the loopback address and downloads it through MoreAppNetUtils. It checks
 * the progress results and the MD5-based file name, then the lookups that the manager and the
 * model make from a link, and finally a download that is cut short. Each test begins and ends by
 * destroying the shared manager, so no state carries over between tests.
 */
package com.garterix.video902;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garterix.video902.dataMng.MoreAppNetUtils;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Rules the base library and the models give the app: the cache round trip and equality by id,
 * the download's result states, and the file name that downloads and lookups share.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        ToyTotalDataManager.getInstance(mContext).onDestroy();
    }

    @After
    public void tearDown() {
        ToyTotalDataManager.getInstance(mContext).onDestroy();
    }

    @Test
    public void cacheSurvivesRestartAndRemovesByIdAtOnce() {
        ToyTotalDataManager mng = ToyTotalDataManager.getInstance(mContext);
        ChannelModel first = new ChannelModel(1, "First", "");
        ChannelModel second = new ChannelModel(2, "Second", "");
        // Both models go to key 3; after the restart the assertion expects the later one first.
        mng.addModelToCache(3, first);
        mng.addModelToCache(3, second);
        // List 11 gets a clone, so the two lists hold separate objects with the same id.
        mng.addModelToCache(11, first.cloneObject());

        mng = restart();
        assertArrayEquals("the newest first, read back after a restart", new long[]{2, 1}, ids(mng.getListData(3)));
        assertTrue("read favourites are flagged", ((ChannelModel) mng.getListData(3).get(0)).isFavorite());
        assertArrayEquals(new long[]{1}, ids(mng.getListData(11)));

        // Removal is matched by id: id 9 with the same name finds nothing, while a clone of id 1
        // removes the stored model.
        assertFalse("no model with that id", mng.removeModelToCache(3, new ChannelModel(9, "First", "")));
        assertTrue("a clone removes the original", mng.removeModelToCache(3, first.cloneObject()));
        // A second restart shows that the removal reached the stored cache and not only memory.
        assertArrayEquals(new long[]{2}, ids(restart().getListData(3)));
    }

    @Test
    public void downloadReportsProgressThenTheFileTheLookupsFind() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        byte[] body = new byte[100000];
        // The last byte is set to 7, so a file that was cut short or filled with zeros fails the
        // content comparison.
        body[body.length - 1] = 7;
        Files.write(new File(served, "clip.mp4").toPath(), body);
        AppRunner.serve(served);
        String url = "http://127.0.0.1:" + AppRunner.PORT + "/clip.mp4";
        ToyTotalDataManager mng = ToyTotalDataManager.getInstance(mContext);
        File folder = mng.getDownloaded(mContext);

        // toList gathers every emitted result, and blockingGet waits on this thread for the whole
        // download.
        List<ResultModel<File>> results = MoreAppNetUtils.downloadFile(url, folder.getAbsolutePath()).toList().blockingGet();
        // The final result is taken off; every result before it must be a progress report with a
        // strictly higher percentage.
        ResultModel<File> last = results.remove(results.size() - 1);
        assertFalse("progress comes before the end", results.isEmpty());
        int percentage = 0;
        for (ResultModel<File> progress : results) {
            assertTrue(progress.isDownloadingFile() && !progress.isResultOk());
            assertTrue("percentages rise", progress.getPercentage() > percentage);
            percentage = progress.getPercentage();
        }
        assertTrue(last.isResultOk() && !last.isDownloadingFile());
        // The expected name is the MD5 of the URL as 32 hex digits plus .vdata; signum 1 keeps the
        // BigInteger positive, and %032x keeps leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))));
        File file = new File(folder, md5 + ".vdata");
        assertEquals(file, last.getListModels().get(0));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));

        ChannelModel model = new ChannelModel(5, "Clip", "");
        model.setLink(url);
        assertEquals(file, mng.getDownloadFileNoCheck(mContext, model));
        assertTrue(mng.isFileDownloaded(mContext, model));
        assertEquals(file.getAbsolutePath(), model.getLinkPlay(mContext));
        // getFileDownloaded is expected to give null until list 11 holds a model whose path names
        // the file.
        assertNull("on disk but not in the downloaded list", mng.getFileDownloaded(mContext, model));
        ChannelModel saved = model.cloneObject();
        saved.setPath(file.getName());
        mng.addModelToCache(11, saved);
        assertEquals(file.getAbsolutePath(), mng.getFileDownloaded(mContext, model));

        ChannelModel other = new ChannelModel(6, "Other", "");
        // The query string changes the MD5, so this link maps to a different file that is not
        // there, and the play link stays the remote one.
        other.setLink(url + "?v=2");
        assertFalse(mng.isFileDownloaded(mContext, other));
        assertEquals(other.getLink(), other.getLinkPlay(mContext));

        // A connection that drops halfway fails the download and leaves no file.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 and a backlog of 1 give one free loopback port; the thread answers a single
            // connection, announcing 100000 bytes but sending only 50000 before it closes.
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // The request headers are read up to the blank line that ends them before the
                    // answer is written.
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) ;
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    socket.getOutputStream().write(body, 0, 50000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
            other.setLink("http://127.0.0.1:" + server.getLocalPort() + "/clip.mp4");
            // blockingLast surfaces the stream's error as a RuntimeException; the next assertion
            // expects that no file is left for this link.
            assertThrows(RuntimeException.class, () -> MoreAppNetUtils.downloadFile(other.getLink(), folder.getAbsolutePath()).blockingLast());
            assertFalse(mng.isFileDownloaded(mContext, other));
        }
    }

    /**
     * Acts as a process restart: it drops the shared manager, checks that a fresh one holds
     * nothing for list 3, then reads the stored cache.
     */
    private ToyTotalDataManager restart() {
        ToyTotalDataManager.getInstance(mContext).onDestroy();
        ToyTotalDataManager mng = ToyTotalDataManager.getInstance(mContext);
        assertNull("nothing in memory before the read", mng.getListData(3));
        mng.readAllCache(mContext);
        return mng;
    }

    /**
     * Reads each entry's id and assumes every entry is a ChannelModel; any other type throws a
     * ClassCastException.
     */
    private static long[] ids(ArrayList<?> list) {
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ChannelModel) list.get(i)).getId();
        }
        return ids;
    }
}
