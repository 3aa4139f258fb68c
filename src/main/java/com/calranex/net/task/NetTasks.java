/*
 * Static starters for the app's network AsyncTasks, where each load passes its handler to a task
 * that posts the result back with a message code. Every start method keeps its latest task in a
 * static field and cancels that task before creating and running a new one, so only the newest
 * request of each kind reports back. The stat calls, grade submission and Sina sharing are not
 * tracked and cannot be cancelled. On API 11 and above each method picks the serial or the
 * thread-pool executor; below that it falls back to plain execute.
 */
package com.calranex.net.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.calranex.happyring.App;
import com.calranex.happyring.sina.ResultListener;
import com.calranex.happyring.sina.WeiboShare;

public class NetTasks {
    /**
     * Each field holds the latest task of its kind so the next cancel can reach it. Fields are
     * only ever replaced, never cleared, so they may point at finished tasks, which cancel
     * ignores.
     */
    private static TripleRequestTask tripleTask;
    private static PairRequestTask pairTask;
    private static BatchRequestTask batchTask;
    private static ItemRequestTask itemTask;
    private static IdListRequestTask idListTask;
    private static StringRequestTask stringTask;
    private static SingleRequestTask singleTask;
    private static BatchQueryTask batchQueryTask;
    private static CountTask countTask;
    private static DetailTask detailTask;
    private static ApkDownloadTask apkTask;
    private static CacheTask cacheTask;
    private static ListTask listTask;
    /**
     * Kept apart from listTask so that the More page's ad load and a plain ad load never cancel each
     * other.
     */
    private static ListTask orderListTask;

    /**
     * Counts a play by sending FetchTask the arguments ringId, 1, 0. The task is untracked and
     * runs on the thread pool rather than waiting on the serial executor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void statRingPlay(int ringId) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            new FetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    ringId, 1, 0);
        } else {
            new FetchTask().execute(ringId, 1, 0);
        }
    }

    /**
     * Grades go to the serial executor, so several submissions run one at a time in call order.
     * ActionTask reports the outcome only as a toast.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void submitGrade(int ringId, int grade) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            new ActionTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ringId, grade);
        } else {
            new ActionTask().execute(ringId, grade);
        }
    }

    /**
     * Only starts a Weibo login. SinaShareCallbackTask launches the share with the text after a
     * successful login, and nothing is sent if login fails.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void shareToSina(Activity activity, Handler handler, String text) {
        ResultListener listener = new SinaShareCallbackTask(activity, handler, text);
        WeiboShare.login(activity, listener);
    }

    /**
     * fileName and versionId arrive in downloadApk as params[0] and params[1]. The path, or null,
     * comes back as message 511.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startApkDownload(Context context, Handler handler, String fileName, int versionId) {
        cancelTask(apkTask);
        apkTask = new ApkDownloadTask(context, handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            apkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName, versionId);
        } else {
            apkTask.execute(fileName, versionId);
        }
    }

    /**
     * cancel(true) may interrupt the running thread, and a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so the replaced task posts nothing to its handler. A null task, as
     * on the first call of each kind, is skipped.
     */
    private static void cancelTask(AsyncTask task) {
        if (null != task) {
            task.cancel(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startConfigLoad(Handler handler) {
        cancelTask(cacheTask);
        cacheTask = new CacheTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // CacheTask ignores its params, so the two nulls only fill the varargs array.
            cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            cacheTask.execute(null, null);
        }
    }

    /**
     * type becomes ListTask's mode, which decides between messages 521 and 522. No other method
     * uses listTask.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startAdLoad(Handler handler, int type) {
        cancelTask(listTask);
        listTask = new ListTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type);
        } else {
            listTask.execute(type);
        }
    }

    /**
     * Runs serially and replies with message 101 from PairRequestTask.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startRecommendedRingsLoad(Handler handler, int page, int pageSize) {
        cancelTask(pairTask);
        pairTask = new PairRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // PairRequestTask reads its arguments by position: page becomes params[0] and pageSize
            // becomes params[1].
            pairTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, page, pageSize);
        } else {
            pairTask.execute(page, pageSize);
        }
    }

    /**
     * Arguments reach TripleRequestTask as topicId, page and pageSize in that order, and the reply
     * is message 108.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startTopicRingsLoad(Handler handler, int topicId, int page, int pageSize) {
        cancelTask(tripleTask);
        tripleTask = new TripleRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            tripleTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, topicId, page, pageSize);
        } else {
            tripleTask.execute(topicId, page, pageSize);
        }
    }

    /**
     * Replies with message 102. A newer call cancels the previous categories load even if its ids
     * differ.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startCategoriesLoad(Handler handler, int type, int[] categoryIds, int page, int pageSize) {
        cancelTask(batchTask);
        batchTask = new BatchRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // The array is passed by reference. Changing categoryIds after this call and before the task
            // reads it changes the request.
            batchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, categoryIds, page, pageSize);
        } else {
            batchTask.execute(type, categoryIds, page, pageSize);
        }
    }

    /**
     * Searches run on the serial executor and reply with message 109; a new search cancels one
     * that is still running.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startSearch(Handler handler, String keyword, int page, int pageSize) {
        cancelTask(stringTask);
        stringTask = new StringRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            stringTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, keyword, page, pageSize);
        } else {
            stringTask.execute(keyword, page, pageSize);
        }
    }

    /**
     * As in startCategoriesLoad, the id array is handed over by reference; the reply is message
     * 107.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startTopicsLoad(Handler handler, int[] topicIds, int page, int pageSize) {
        cancelTask(idListTask);
        idListTask = new IdListRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            idListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topicIds, page, pageSize);
        } else {
            idListTask.execute(topicIds, page, pageSize);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void statNewRbtRing(String musicId) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // The single musicId goes in as a one-element array. The task is not tracked, so it
            // cannot be cancelled from here.
            new StringActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{musicId});
        } else {
            new StringActionTask().execute(new String[]{musicId});
        }
    }

    /**
     * Same as statRingPlay, but the last two arguments are swapped (0, 1 instead of 1, 0).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void statRingDownload(int ringId) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            new FetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    ringId, 0, 1);
        } else {
            new FetchTask().execute(ringId, 0, 1);
        }
    }

    /**
     * Always requests MODE_SECOND, so the reply is message 522. It uses orderListTask, so it
     * neither cancels startAdLoad nor is cancelled by it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startMoreAdsLoad(Handler handler) {
        cancelTask(orderListTask);
        orderListTask = new ListTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            orderListTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ListTask.MODE_SECOND);
        } else {
            orderListTask.execute(ListTask.MODE_SECOND);
        }
    }

    /**
     * count becomes SingleRequestTask's only param, and the reply is message 110.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startKeywordsLoad(Handler handler, int count) {
        cancelTask(singleTask);
        singleTask = new SingleRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            singleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, count);
        } else {
            singleTask.execute(count);
        }
    }

    /**
     * page and pageSize go to CountTask by position, and the reply is message 105.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startRanksLoad(Handler handler, int page, int pageSize) {
        cancelTask(countTask);
        countTask = new CountTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            countTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page, pageSize);
        } else {
            countTask.execute(page, pageSize);
        }
    }

    /**
     * rankId, page and pageSize go to ItemRequestTask by position on the serial executor, and the
     * reply is message 106.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startRankRingsLoad(Handler handler, int rankId, int page, int pageSize) {
        cancelTask(itemTask);
        itemTask = new ItemRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            itemTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rankId, page, pageSize);
        } else {
            itemTask.execute(rankId, page, pageSize);
        }
    }

    /**
     * Like startCategoriesLoad, but serial and through BatchQueryTask, so the reply is message 103
     * rather than 102.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startCategoryRingsLoad(Handler handler, int sortType, int[] categoryIds, int page, int pageSize) {
        cancelTask(batchQueryTask);
        batchQueryTask = new BatchQueryTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            batchQueryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, sortType, categoryIds, page, pageSize);
        } else {
            batchQueryTask.execute(sortType, categoryIds, page, pageSize);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void statCmmusicOrder(String musicId) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // Like statNewRbtRing, the task is untracked and runs in parallel with any earlier
            // call.
            new StringActionAltTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{musicId});
        } else {
            new StringActionAltTask().execute(new String[]{musicId});
        }
    }

    /**
     * DetailTask receives page and pageSize and replies with message 601.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startNewRbtRingsLoad(Handler handler, int page, int pageSize) {
        cancelTask(detailTask);
        detailTask = new DetailTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            detailTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, page, pageSize);
        } else {
            detailTask.execute(page, pageSize);
        }
    }
}
