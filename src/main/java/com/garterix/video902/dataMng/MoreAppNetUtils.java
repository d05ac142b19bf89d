/*
 * Fetches a JSON list of app entries, and downloads files into a folder as an RxJava stream.
 * downloadFile builds a one-off Retrofit client for the URL's host and streams the body through a
 * counting source that emits progress items. It writes the body to a file named after the MD5 hash
 * of the URL, then emits that file and completes.
 */
package com.garterix.video902.dataMng;

import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.model.AppModel;
import com.garterix.video902.model.ResultModel;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.DownloadUtils;
import com.garterix.video902.ypylibs.utils.YPYOKHttpClient;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MoreAppNetUtils implements ToyConstants {

    /**
     * Minimum gain, in whole percent, between two progress emissions.
     */
    private static final int DELTA_PERCENTAGE_UPDATE = 3;

    /**
     * Returns null on any download or parse failure; getResultModel closes the reader.
     */
    public static ResultModel<AppModel> getListAppModels(String urlPath) {
        try {
            Reader reader = DownloadUtils.downloadReader(urlPath);
            Type type = new TypeToken<ResultModel<AppModel>>() {
            }.getType();
            return ToyJsonParsingUtils.getResultModel(reader, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Observable<ResultModel<File>> downloadFile(String url, String folder) {
        OkHttpClient client = YPYOKHttpClient.build();
        String mServer;
        int pos = url.indexOf("/", url.indexOf("://") + 3);
        if(pos >= 0) {
            mServer = url.substring(0, pos) + "/";
        } else {
            pos = url.lastIndexOf("/");
            mServer = url.substring(0, pos) + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(client).baseUrl(mServer)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DownloadFileService service = retrofit.create(DownloadFileService.class);
        // The same URL always maps to the same file name, so a repeated download overwrites the
        // earlier file.
        String fileName = ApplicationUtils.getMd5Hash(url) + FORMAT_CACHE;
        // The request runs only when the returned Observable is subscribed, on whatever scheduler
        // the caller chooses.
        return service.downloadFile(url).flatMap(processResponse(folder, fileName));
    }

    private static Function<Response<ResponseBody>, Observable<ResultModel<File>>> processResponse(String folder, String fileName) {
        return response -> saveToDiskRx(response, folder, fileName);
    }

    /**
     * Emits zero or more progress items (code 201, with the percentage set), then one item with
     * code 200 holding the file, then completes. Failures go to onError, and the response body is
     * closed in every case.
     */
    private static Observable<ResultModel<File>> saveToDiskRx(final Response<ResponseBody> response, String folderPath, String fileName) {
        return Observable.create(emitter -> {
            try {
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                ResponseBody body = response.body();
                long contentLength = 0;
                if (body != null) {
                    contentLength = body.contentLength();
                }
                // -1 is an unknown length (e.g. chunked), which still downloads; only an empty body fails.
                if (body != null && contentLength != 0) {
                    final long finalContentLength = contentLength;
                    // Wraps the body so each read updates the running total and may emit progress.
                    // With a length of 1000, reading 35 bytes gives 3% and an emission; the next
                    // one comes at 6%. With an unknown length (-1) the percentage stays negative
                    // until end of stream, where it becomes 100, so only one progress item
                    // appears.
                    Source source = new ForwardingSource(body.source()) {
                        private long totalBytesRead = 0L;
                        private int mCurProgress = 0;
                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            try {
                                long bytesRead = super.read(sink, byteCount);
                                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                                float percent = bytesRead == -1 ? 100 : (float) (totalBytesRead) * 100 / finalContentLength;
                                int percentage = (int) percent;
                                if((percentage - mCurProgress) >= DELTA_PERCENTAGE_UPDATE) {
                                    mCurProgress = percentage;
                                    ResultModel<File> progressModel = new ResultModel<>(201);
                                    progressModel.setPercentage(mCurProgress);
                                    emitter.onNext(progressModel);
                                }
                                return bytesRead;
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                                // Rethrown so writeAll fails and the partial file is deleted.
                                throw ex;
                            }
                        }
                    };
                    // Write this source to file.
                    File outputFile = new File(folder, fileName);
                    // A failed read or write leaves no partial file to be taken as downloaded.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(outputFile))) {
                        sink.writeAll(source);
                    } catch (Exception ex) {
                        outputFile.delete();
                        throw ex;
                    }
                    ResultModel<File> mStatusModel = new ResultModel<>(200, "Success");
                    List<File> listFiles = new ArrayList<>();
                    listFiles.add(outputFile);
                    mStatusModel.setListModels(listFiles);
                    // A disposed subscriber gets no items, but the written file stays on disk.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(mStatusModel);
                        emitter.onComplete();
                    }
                }
                else {
                    // Reached for a null body or a zero content length.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("File Not Found"));
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                if (!emitter.isDisposed()) {
                    emitter.onError(exception);
                }
            }
            finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        });
    }
}
