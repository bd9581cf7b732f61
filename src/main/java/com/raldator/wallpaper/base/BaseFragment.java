/*
 * Base for fragments: onCreateView inflates getLayoutId and binds ButterKnife fields, then
 * onViewCreated calls initView. Because of that order, addClickListener and adjustStatusBar can
 * use the view inside initView. setEventListener registers the fragment with EventBus on first
 * use; onMessageEvent passes each MessageEvent to the listener, and onDestroy unregisters.
 */
package com.raldator.wallpaper.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.reward.MessageEvent;
import app.reward.ScreenUtil;
import butterknife.ButterKnife;

/**
 * Base for the app's fragments: inflates getLayoutId, binds the views, and offers click and
 * EventBus wiring like BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    public EventListener eventListener;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle bundle);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the view exists and fields are bound, so subclasses can use
        // both there.
        initView(savedInstanceState);
    }

    /**
     * Moves the view's content below the status bar.
     */
    public void adjustStatusBar(View view) {
        // The status bar height is added to the existing top padding, so each call adds it again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtil.statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void addClickListener(@IdRes int[] ids, final OnClickListener listener) {
        for (@IdRes int id : ids) {
            // requireView throws before the view exists, and every id must be present in the
            // layout.
            requireView().findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * Registers this fragment with EventBus; each event then reaches the listener on the main
     * thread until the fragment is destroyed.
     */
    public void setEventListener(EventListener listener) {
        // The guard keeps repeated calls from registering twice; a later call just replaces the
        // listener.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        eventListener = listener;
    }

    /**
     * EventBus delivers on the main thread, so the listener may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive before a listener is set are dropped.
        if (eventListener != null) {
            eventListener.handleEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy ends delivery for this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static boolean isFastClick() {
        // Shares BaseActivity's rapid-tap check, so fragments and activities apply the same test.
        return BaseActivity.isRapidCall();
    }

    public interface OnClickListener {
        void onClick(View v);
    }

    public interface EventListener {
        void handleEvent(MessageEvent event);
    }
}
