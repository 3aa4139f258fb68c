package com.calranex.net;

import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.NetUtil;
import com.calranex.net.api.Apis;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.model.NetResponse;

/**
 * Wraps each Apis call in a network check and a bounded retry. When NetUtil.checkNetwork() reports
 * -1001, an ErrorResult carrying -1001 is returned and Apis is not called. Otherwise the call
 * repeats while shouldRetry allows and the last result is returned.
 */
public final class ApiManager {
	private String TAG = "ApiManage";
	private static ApiManager instance;
	private Apis apiClient;
	/**
	 * Counts total attempts, not extra ones. With 3, the third call is the last even if it also
	 * fails with -1000.
	 */
	private int maxRetry = 3;

	/**
	 * Every construction builds its own Apis and calls Apis.initHttpClient again; getInstance
	 * builds one on first use and reuses it.
	 */
	public ApiManager() {
		Logger.logWarning(TAG, "网络连接初始化");
		if (apiClient == null) {
			apiClient = new Apis();
			Apis.initHttpClient();
		}
	}

	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	/**
	 * Every public method repeats this body with only the Apis call changed, so a change to the
	 * network check or the retry loop must be made in each of them.
	 */
	public NetResponse submit(int playTime) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				// Counted before the call, so the first attempt passes 1 to shouldRetry.
				retryCount++;
				result = apiClient.recommendKeywords(playTime);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					// A null from Apis is not an ErrorResult, so it also ends the loop and is
					// returned as null.
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	/**
	 * Takes playTime first, while the three- and four-argument submits take recommendedTrackId
	 * first. Both are ints, so swapped arguments still compile.
	 */
	public NetResponse submit(int playTime, int recommendedTrackId) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.grade(playTime, recommendedTrackId);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	/**
	 * Arguments reach Apis in exactly this order.
	 */
	public NetResponse submit(int recommendedTrackId, int playTime, int limitTime) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getRankRings(recommendedTrackId, playTime, limitTime);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse submit(String key, int recommendedTrackId) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.statNewRbtRing(key, recommendedTrackId);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse submit(int recommendedTrackId, int[] subCategories, int playTime, int limitTime) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getCategories(recommendedTrackId, subCategories, playTime, limitTime);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	/**
	 * The array is passed to Apis as given; nothing here checks it for null or empty.
	 */
	public NetResponse fetch(int recommendedTrackId, int[] recommendedTrackIds, int playTime, int limitTime) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getCategoryRings(recommendedTrackId, recommendedTrackIds, playTime, limitTime);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(int fileId) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.checkUpdate(fileId);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(int fileId, int lastFeedId) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getRecommendedRings(fileId, lastFeedId);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(int fileId, int lastFeedId, int limit) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getTopicRings(fileId, lastFeedId, limit);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(int[] channelNameId, int limit, int offset) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getTopics(channelNameId, limit, offset);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(String key) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.generateInstallCode(key);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(String key, int limit) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.statCmmusicOrder(key, limit);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetch(String key, int limit, int offset) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.searchRings(key, limit, offset);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse fetchAll() {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getConfig();
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse update(int recommendedTrackId, int newTrackId) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getRanks(recommendedTrackId, newTrackId);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse update(int recommendedTrackId, int newTrackId, int isRight) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getAds(recommendedTrackId, newTrackId, isRight);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	public NetResponse delete(int recommendedTrackId, int trackId) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.getNewRbtRingList(recommendedTrackId, trackId);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	/**
	 * Takes userId first, unlike delete(int, int), whose first argument is recommendedTrackId.
	 */
	public NetResponse delete(int userId, int trackId, int flag) {
		NetResponse result = null;
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				retryCount++;
				result = apiClient.statRing(userId, trackId, flag);
				if (result instanceof ErrorResult) {
					shouldRetry = shouldRetry((ErrorResult) result, retryCount);
				} else {
					shouldRetry = false;
				}
			}
		}
		return result;
	}

	// Only error code -1000 is retried, as long as fewer than maxRetry attempts were made.
	private boolean shouldRetry(ErrorResult errorResult, int retryCount) {
		boolean result = false;
		switch (errorResult.errorCode) {
		case -1000:
			// Example: attempts 1 and 2 fail with -1000 and retry; attempt 3 gives 3 < 3, false,
			// so its result is returned as it is.
			if (retryCount < maxRetry) {
				result = true;
			}
			break;
		// Any other error code is returned after a single attempt.
		default:
			result = false;
			break;
		}
		return result;
	}
}
