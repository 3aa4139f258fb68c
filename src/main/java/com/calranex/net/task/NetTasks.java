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

/**
 * Starts the app's background requests. Each tracked kind keeps its latest task in a static field,
 * so starting a new one cancels the previous one of that kind. Results come back to the Handler
 * passed in.
 */
public class NetTasks {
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
     * Kept apart from listTask so that an order-list load and a plain list load never cancel each
     * other.
     */
    private static ListTask orderListTask;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void fetchItem(int itemId) {
        // executeOnExecutor exists only from Honeycomb on, so older releases fall back to
        // execute(). Every starter below uses the same split.
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            new FetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    itemId, 1, 0);
        } else {
            new FetchTask().execute(itemId, 1, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void submitAction(int reason, int itemId) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // The serial executor runs repeated submits one after another, in call order.
            new ActionTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, reason, itemId);
        } else {
            new ActionTask().execute(reason, itemId);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void shareToSina(Activity activity, Handler handler, String text) {
        // Sharing waits for login. The listener starts the upload only once login reports success.
        ResultListener listener = new SinaShareCallbackTask(activity, handler, text);
        WeiboShare.login(activity, listener);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startApkDownload(Context context, Handler handler, String name, int itemId) {
        // cancel(true) interrupts the previous task's thread. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so only the newest task of a kind posts to the
        // handler.
        cancelTask(apkTask);
        apkTask = new ApkDownloadTask(context, handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            apkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name, itemId);
        } else {
            apkTask.execute(name, itemId);
        }
    }

    /**
     * A null task is allowed, because the field stays null until the first start of that kind.
     */
    private static void cancelTask(AsyncTask task) {
        if (null != task) {
            task.cancel(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startCacheLoad(Handler handler) {
        cancelTask(cacheTask);
        cacheTask = new CacheTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // CacheTask ignores its parameters; the nulls only fill the varargs.
            cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            cacheTask.execute(null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startListLoad(Handler handler, int mode) {
        cancelTask(listTask);
        listTask = new ListTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mode);
        } else {
            listTask.execute(mode);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startPairLoad(Handler handler, int itemId, int offset) {
        cancelTask(pairTask);
        pairTask = new PairRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // PairRequestTask reads its arguments by position: itemId becomes params[0] and offset
            // becomes params[1].
            pairTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, itemId, offset);
        } else {
            pairTask.execute(itemId, offset);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startTripleLoad(Handler handler, int itemId, int offset, int limit) {
        cancelTask(tripleTask);
        tripleTask = new TripleRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            tripleTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, itemId, offset, limit);
        } else {
            tripleTask.execute(itemId, offset, limit);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startBatchLoad(Handler handler, int itemId, int[] req, int offset, int limit) {
        cancelTask(batchTask);
        batchTask = new BatchRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // The array is passed by reference. Changing req after this call and before the task
            // reads it changes the request.
            batchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemId, req, offset, limit);
        } else {
            batchTask.execute(itemId, req, offset, limit);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startStringLoad(Handler handler, String code, int offset, int limit) {
        cancelTask(stringTask);
        stringTask = new StringRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            stringTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, code, offset, limit);
        } else {
            stringTask.execute(code, offset, limit);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startIdListLoad(Handler handler, int[] ids, int offset, int limit) {
        cancelTask(idListTask);
        idListTask = new IdListRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            idListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ids, offset, limit);
        } else {
            idListTask.execute(ids, offset, limit);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startStringTask(String code) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // The single code goes in as a one-element array. The task is not tracked, so it
            // cannot be cancelled from here.
            new StringActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{code});
        } else {
            new StringActionTask().execute(new String[]{code});
        }
    }

    /**
     * Same as fetchItem, but the last two arguments are swapped (0, 1 instead of 1, 0).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void fetchItemReversed(int itemId) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            new FetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    itemId, 0, 1);
        } else {
            new FetchTask().execute(itemId, 0, 1);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startOrderList(Handler handler) {
        cancelTask(orderListTask);
        orderListTask = new ListTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // Always runs MODE_SECOND, so the result arrives as message 522.
            orderListTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, ListTask.MODE_SECOND);
        } else {
            orderListTask.execute(ListTask.MODE_SECOND);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startSingleLoad(Handler handler, int itemId) {
        cancelTask(singleTask);
        singleTask = new SingleRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            singleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemId);
        } else {
            singleTask.execute(itemId);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startCountLoad(Handler handler, int type, int itemId) {
        cancelTask(countTask);
        countTask = new CountTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            countTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, itemId);
        } else {
            countTask.execute(type, itemId);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startItemLoad(Handler handler, int itemId, int offset, int limit) {
        cancelTask(itemTask);
        itemTask = new ItemRequestTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            itemTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, itemId, offset, limit);
        } else {
            itemTask.execute(itemId, offset, limit);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startBatchQuery(Handler handler, int itemId, int[] req, int offset, int limit) {
        cancelTask(batchQueryTask);
        batchQueryTask = new BatchQueryTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            batchQueryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, itemId, req, offset, limit);
        } else {
            batchQueryTask.execute(itemId, req, offset, limit);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startStringTaskAlt(String code) {
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // Like startStringTask, the task is untracked and runs in parallel with any earlier
            // call.
            new StringActionAltTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{code});
        } else {
            new StringActionAltTask().execute(new String[]{code});
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void startDetailLoad(Handler handler, int id, int itemId) {
        cancelTask(detailTask);
        detailTask = new DetailTask(handler);
        if (App.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            // Serial executor: detail requests are queued behind other serial tasks rather than
            // run alongside them.
            detailTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, id, itemId);
        } else {
            detailTask.execute(id, itemId);
        }
    }
}
