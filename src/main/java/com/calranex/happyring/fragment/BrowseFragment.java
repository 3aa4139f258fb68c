/*
 * Shows the category grid and opens a child page for a tapped cell. onStart() binds the grid and
 * either loads categories (cached file or bundled asset first, then a network request whose reply
 * BrowseHandler passes to saveCategories()) or redraws the list kept in the categories field.
 * onResume() sizes the views and attaches a new CategoryAdapter, which reads categories, itemWidth
 * and itemHeight from this fragment. A tap replaces R.id.fragment_content with a RingtoneFragment
 * or a CategoryFragment on the back stack, and goBack() walks that stack back. When the App flag
 * checked in onItemClick() is set, grid position 0 is an extra fixed cell and category positions
 * shift by one.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.net.json.objects.Category;
import com.calranex.net.json.objects.CategoriesResult;
import com.calranex.net.task.NetTasks;
import com.calranex.net.json.parser.CategoriesResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

@SuppressLint("HandlerLeak")
public class BrowseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Child-fragment tags, used both when a page is added and when onStart() finds it again.
	 */
	private final String categoryTag = "category";
	private final String rbtTag = "rbt";
	/**
	 * Page size sent with the page-1 categories request.
	 */
	private final int pageSize = 25;

	/**
	 * Categories on screen, read directly by CategoryAdapter. Null until a load succeeds, and kept
	 * across onStart() calls on the same instance.
	 */
	CategoriesResult categories;

	/**
	 * Receives the categories reply. ImageCallback also posts ImageTask runnables here, so
	 * thumbnails are set on this handler's thread.
	 */
	Handler handler = new BrowseHandler(this);

	GridView gridView;

	/**
	 * Cell size in pixels, set by setupLayout(). CategoryAdapter and ImageTask use it for sizing
	 * and bitmap scaling, so it is 0 until onResume() has run.
	 */
	int itemWidth;
	int itemHeight;

	private BaseAdapter adapter;

	/**
	 * Last child pages. onStart() finds them again by tag so hasChildPage() and goBack() still see
	 * them after a restart.
	 */
	private BaseFragment categoryPage;
	private BaseFragment rbtPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.view_category_fragment, null);

		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		initViews();

		// Only the first start loads. A restart keeps the list, and mergeCategories(null) changes
		// no data; it only asks the adapter to redraw.
		if (categories == null) {
			loadCategories();
		} else {
			mergeCategories(null);
		}

		// Restored child pages are found by the same tags used in onItemClick().
		categoryPage = (BaseFragment) getChildFragmentManager().findFragmentByTag(categoryTag);
		rbtPage = (BaseFragment) getChildFragmentManager().findFragmentByTag(rbtTag);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sizes are read before the new adapter is attached, so its cells use current itemWidth
		// and itemHeight.
		setupLayout();
		setupAdapter();
	}

	@Override
	public boolean hasChildPage() {
		// True while either child page is visible according to FragmentUtil; goBack() acts only in
		// that case.
		return FragmentUtil.isFragmentVisible(categoryPage) || FragmentUtil.isFragmentVisible(rbtPage);
	}

	/**
	 * A visible child page with its own child goes back inside itself first. Otherwise popBackStack() is
	 * called. With no child visible, nothing happens.
	 */
	@Override
	public void goBack() {
		if (FragmentUtil.isFragmentVisible(categoryPage)) {
			if (categoryPage.hasChildPage()) {
				categoryPage.goBack();
			} else {
				// Pops the transaction that added this page, which brings the grid back.
				getChildFragmentManager().popBackStack();
			}
		} else if (FragmentUtil.isFragmentVisible(rbtPage)) {
			if (rbtPage.hasChildPage()) {
				rbtPage.goBack();
			} else {
				getChildFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		android.support.v4.app.FragmentActivity activity = getActivity();

		android.support.v4.app.FragmentTransaction transaction;

		// With the flag set, position 0 opens the fixed page and the rest shift down by one. For
		// example, a tap at position 3 opens items.get(2).
		if (App.getInstance().isChinaMobile()) {
			if (position == 0) {
				Analytics.onEventWithLabel(activity, Analytics.categoryList, "彩铃专区");

				rbtPage = new RingtoneFragment();

				transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_content, rbtPage, rbtTag);
				// The back-stack entry is what lets goBack()'s popBackStack() return to the grid.
				transaction.addToBackStack((String) null);
				transaction.commit();

				return;
			}

			position--;
		}

		// Before any list has loaded, a tap on a category cell does nothing.
		if (categories != null && categories.items != null) {
			Category category = (Category) categories.items.get(position);

			// The label is name, underscore, id; a category named X with id 7 gives "X_7".
			Analytics.onEventWithLabel(activity, Analytics.categoryList,
					new StringBuilder(String.valueOf(category.name)).append("_").append(category.id).toString());

			categoryPage = new CategoryFragment();

			Bundle bundle = new Bundle();
			// CategoryFragment reads this "Category" key in its onStart().
			bundle.putParcelable("Category", category);
			categoryPage.setArguments(bundle);

			transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_content, categoryPage, categoryTag);
			transaction.addToBackStack((String) null);
			transaction.commit();
		}
	}

	private void initViews() {
		gridView = (GridView) getActivity().findViewById(R.id.g_category_images);
	}

	private void setupLayout() {
		Activity parent = getActivity();
		Resources resources = getResources();

		// Dimensions are truncated to whole pixels.
		itemWidth = (int) resources.getDimension(R.dimen.category_item_width);
		itemHeight = (int) resources.getDimension(R.dimen.category_item_height);

		int titleWidth = (int) resources.getDimension(R.dimen.view_title_width);
		int titleHeight = (int) resources.getDimension(R.dimen.view_title_height);

		TextView textView = (TextView) parent.findViewById(R.id.view_category_title);
		ViewUtils.setSize(textView, titleWidth, titleHeight);

		float textSize = resources.getDimension(R.dimen.view_title_text_size);
		ViewUtils.setTextSize(textView, textSize);

		float margin = resources.getDimension(R.dimen.category_margin);
		// Sets only the top margin of the grid.
		ViewUtils.setMargins(gridView, 0f, margin, 0f, 0f);

		// The same variable is reused for padding and spacing values, which are passed through
		// ViewUtils.scale before use.
		margin = resources.getDimension(R.dimen.category_padding);
		gridView.setHorizontalSpacing(ViewUtils.scale(margin));

		margin = resources.getDimension(R.dimen.category_spacing);
		gridView.setVerticalSpacing(ViewUtils.scale(margin));

		gridView.setOnItemClickListener(this);
	}

	/**
	 * Shows the cached categories.txt first, or the bundled "categories" asset when it is blank.
	 * A cache that does not parse is removed and the asset is read in its place. Other read and
	 * parse errors are ignored. The request for page 1 is sent in every case.
	 */
	private void loadCategories() {
		String filePath = FileUtils.ensureFilePath(FileUtils.appDir, "categories", ".txt");
		try {
			String text = FileUtils.readFile(filePath);

			if (StringUtils.isBlank(text)) {
				AssetManager manager = getResources().getAssets();
				InputStream stream = manager.open("categories");

				text = FileUtils.readStream(stream);
			}

			if (!StringUtils.isBlank(text)) {
				JSONObject json = new JSONObject(text);
				Object result = new CategoriesResponseParser().parseCategoriesResponse(json);

				// Only a CategoriesResult is shown; any other parser result leaves the grid as it
				// is.
				if (result instanceof CategoriesResult) {
					mergeCategories((CategoriesResult) result);
				}
			}
		} catch (Exception e) {
			// If the bad cache can be deleted, the call restarts, and that call sends the request,
			// so this return avoids sending it twice. If deleting fails, execution falls through
			// to the request.
			if (FileUtils.deleteFile(filePath)) {
				loadCategories();
				return;
			}
		}

		// The reply comes back as message 102 to BrowseHandler, which calls saveCategories().
		NetTasks.startCategoriesLoad(handler, 1, null, 1, pageSize);
	}

	/**
	 * Replaces the list rather than appending to it: clearing categories makes mergeCategories()
	 * adopt result as is. The result is then written to categories.txt as JSON with a paginator
	 * object and a categories array, and loadCategories() reads that file on a later cold start. A
	 * null result or null items changes nothing and keeps the old cache.
	 */
	void saveCategories(CategoriesResult result) {
		if (result == null || result.items == null) {
			return;
		}

		categories = null;

		mergeCategories(result);

		try {
			JSONObject json = new JSONObject();
			JSONObject paginator = new JSONObject();

			// A null paginator throws here. The exception is caught, so the file is not rewritten,
			// although the new list is already on screen.
			paginator.put("page", result.paginator.page);
			paginator.put("page_size", result.paginator.pageSize);
			paginator.put("total_page", result.paginator.totalPage);
			paginator.put("total_result", result.paginator.totalResult);

			json.put("paginator", paginator);

			JSONArray array = new JSONArray();
			JSONObject object;

			for (Category category : (Iterable<Category>) result.items) {
				object = new JSONObject();

				object.put("category_id", category.id);
				object.put("name", category.name);
				object.put("image_url", category.imageUrl);
				object.put("new_count", category.newCount);

				array.put(object);
			}

			json.put("categories", array);

			String filePath = FileUtils.ensureFilePath(FileUtils.appDir, "categories", ".txt");

			FileUtils.writeString(filePath, json.toString());
		} catch (Exception e) {}
	}

	/**
	 * The first non-empty result is adopted as is. Later ones are appended and take over the
	 * paginator; for example, 25 held plus 25 new gives 50. A null result only triggers a redraw,
	 * and before onResume() there is no adapter to notify.
	 */
	private void mergeCategories(CategoriesResult result) {
		if (result != null && result.items != null) {
			if (categories == null) {
				categories = result;
			} else {
				categories.paginator = result.paginator;
				categories.items.addAll(result.items);
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void setupAdapter() {
		// A new adapter is created on each onResume(). It holds no data of its own and reads
		// owner.categories on every call.
		adapter = new CategoryAdapter(this);
		gridView.setAdapter(adapter);
	}
}
