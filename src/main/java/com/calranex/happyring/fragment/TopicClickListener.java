/*
 * Opens the topic behind the banner that is showing. It records an analytics event, then replaces
 * R.id.content with a new TopicFragment and hides the home content.
 */
package com.calranex.happyring.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calranex.happyring.R;
import com.calranex.happyring.util.Analytics;
import com.calranex.net.json.objects.Topic;

class TopicClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    TopicClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // The current item is taken modulo the topic count. Item 4 with 3 topics gives index 1.
        Topic topic = (Topic) fragment.topics.get(fragment.bannerPager.getCurrentItem() % fragment.topics.size());
        // Label is the topic name, an underscore and the id, for example "Summer_12".
        Analytics.onEventWithLabel(activity, Analytics.albumTopic, new StringBuilder(String.valueOf(topic.name)).append("_").append(topic.id).toString());
        fragment.topicFragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Topic", topic);
        fragment.topicFragment.setArguments(bundle);
        // The "topic" tag and back-stack entry let onStart find this page again and goBack pop it.
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment.topicFragment, "topic");
        transaction.addToBackStack((String) null);
        transaction.commit();
        fragment.hideContent();
    }
}
