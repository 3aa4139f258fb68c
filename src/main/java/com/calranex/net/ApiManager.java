/*
 * Wraps each Apis endpoint in the same guard. If NetUtil.checkNetwork() returns -1001, an
 * ErrorResult carrying -1001 is returned without calling apiClient. Otherwise the endpoint is
 * called again while it returns an ErrorResult that shouldRetry accepts, which happens only for
 * code -1000 and only up to maxRetry attempts in total. The caller gets either the service
 * response or the last ErrorResult. getInstance keeps one lazily created instance in a static
 * field, although the public constructor can still create others.
 */
package com.calranex.net;

import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.NetUtil;
import com.calranex.net.api.Apis;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.model.NetResponse;

public final class ApiManager {
	private String TAG = "ApiManage";
	private static ApiManager instance;
	private Apis apiClient;
	/**
	 * Read only by shouldRetry. With 3, an endpoint that keeps returning -1000 is called three
	 * times, and the third ErrorResult is returned.
	 */
	private int maxRetry = 3;

	/**
	 * Each construction builds its own Apis client and calls the static Apis.initHttpClient, so
	 * constructing directly instead of through getInstance repeats that setup.
	 */
	public ApiManager() {
		Logger.logWarning(TAG, "网络连接初始化");
		if (apiClient == null) {
			apiClient = new Apis();
			Apis.initHttpClient();
		}
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	/**
	 * checkNetwork runs once per call, before the first attempt; retries do not re-check it.
	 */
	public NetResponse recommendKeywords(int count) {
		NetResponse result = null;
		// This ErrorResult is built locally, never reaches shouldRetry, and is returned after zero
		// service calls.
		if (-1001 == NetUtil.checkNetwork()) {
			ErrorResult error = new ErrorResult();
			error.errorCode = -1001;
			result = error;
		} else {
			int retryCount = 0;
			boolean shouldRetry = true;
			while (shouldRetry) {
				// Counts attempts including the first, so shouldRetry sees 1 after the first
				// failure and 3 after the third.
				retryCount++;
				result = apiClient.recommendKeywords(count);
				// Any response that is not an ErrorResult ends the loop at once; an ErrorResult
				// ends it unless shouldRetry allows another attempt.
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
	 * A -1000 failure can make the same ringId and grade reach apiClient.grade up to three times.
	 */
	public NetResponse grade(int ringId, int grade) {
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
				result = apiClient.grade(ringId, grade);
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
	 * Each attempt sends the same rankId, page and pageSize, so a retry requests the same page
	 * again.
	 */
	public NetResponse getRankRings(int rankId, int page, int pageSize) {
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
				result = apiClient.getRankRings(rankId, page, pageSize);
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
	 * musicId and statType are passed unchanged on each of up to three attempts.
	 */
	public NetResponse statNewRbtRing(String musicId, int statType) {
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
				result = apiClient.statNewRbtRing(musicId, statType);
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
	 * This method does not copy or check categoryIds; the same array reference reaches every
	 * attempt.
	 */
	public NetResponse getCategories(int type, int[] categoryIds, int page, int pageSize) {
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
				result = apiClient.getCategories(type, categoryIds, page, pageSize);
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
	 * Differs from getCategories only in the endpoint called and in passing sortType first; the
	 * guard and retry rules are identical.
	 */
	public NetResponse getCategoryRings(int sortType, int[] categoryIds, int page, int pageSize) {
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
				result = apiClient.getCategoryRings(sortType, categoryIds, page, pageSize);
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
	 * versionId reaches apiClient.checkUpdate unchanged, and the caller sees either its response
	 * or the last ErrorResult.
	 */
	public NetResponse checkUpdate(int versionId) {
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
				result = apiClient.checkUpdate(versionId);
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
	 * page and pageSize are forwarded as given; this class applies no range check to them.
	 */
	public NetResponse getRecommendedRings(int page, int pageSize) {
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
				result = apiClient.getRecommendedRings(page, pageSize);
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
	 * topicId, page and pageSize are resent identically on each retry.
	 */
	public NetResponse getTopicRings(int topicId, int page, int pageSize) {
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
				result = apiClient.getTopicRings(topicId, page, pageSize);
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
	 * topicIds is passed by reference on every attempt without copying or checking here.
	 */
	public NetResponse getTopics(int[] topicIds, int page, int pageSize) {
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
				result = apiClient.getTopics(topicIds, page, pageSize);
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
	 * code is forwarded as is; a run of -1000 failures can send it up to three times.
	 */
	public NetResponse generateInstallCode(String code) {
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
				result = apiClient.generateInstallCode(code);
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
	 * Like statNewRbtRing, a -1000 failure can resend the same musicId and orderType up to three
	 * times.
	 */
	public NetResponse statCmmusicOrder(String musicId, int orderType) {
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
				result = apiClient.statCmmusicOrder(musicId, orderType);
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
	 * keyword reaches apiClient.searchRings without trimming or a null check in this method.
	 */
	public NetResponse searchRings(String keyword, int page, int pageSize) {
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
				result = apiClient.searchRings(keyword, page, pageSize);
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
	 * Takes no arguments, so every retry repeats an identical request.
	 */
	public NetResponse getConfig() {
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

	/**
	 * Uses the same guard and retry loop as the paged endpoints above.
	 */
	public NetResponse getRanks(int page, int pageSize) {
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
				result = apiClient.getRanks(page, pageSize);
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
	 * type, page and pageSize are forwarded unchanged on each attempt.
	 */
	public NetResponse getAds(int type, int page, int pageSize) {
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
				result = apiClient.getAds(type, page, pageSize);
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
	 * Returns the -1001 ErrorResult, the last ErrorResult, or the first response that is not an
	 * ErrorResult.
	 */
	public NetResponse getNewRbtRingList(int page, int pageSize) {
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
				result = apiClient.getNewRbtRingList(page, pageSize);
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
	 * ringId, type and value are passed unchanged, so a -1000 failure can resend them up to three
	 * times.
	 */
	public NetResponse statRing(int ringId, int type, int value) {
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
				result = apiClient.statRing(ringId, type, value);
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
			// With maxRetry 3, failures on attempts 1 and 2 return true; attempt 3 gives 3 < 3,
			// which is false, so the loop stops.
			if (retryCount < maxRetry) {
				result = true;
			}
			break;
		// Any other error code ends the loop after the attempt that produced it.
		default:
			result = false;
			break;
		}
		return result;
	}
}
