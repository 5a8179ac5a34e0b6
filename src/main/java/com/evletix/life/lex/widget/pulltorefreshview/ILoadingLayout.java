package com.evletix.life.lex.widget.pulltorefreshview;

/**
 * Contract for pull header or footer views. With a content size of 120 px, a 60 px pull passes 0.5
 * to onPull.
 */
public interface ILoadingLayout {

    public enum State {

        /**
         * 初始状态
         */
        NONE,
        /**
         * 复位状态
         */
        RESET,
        /**
         * 下拉刷新状态
         */
        PULL_TO_REFRESH,
        /**
         * 松开刷新状态
         */
        RELEASE_TO_REFRESH,
        /**
         * 正在刷新
         */
        REFRESHING,
        /**
         * 正在上拉加载更多
         */
        @Deprecated
        LOADING,
        /**
         * 上拉加载更多结束
         */
        NO_MORE_DATA
    }

    /**
     * 获取Loading布局的实际大小
     * 
     * @return (int)
     */
    public int getContentSize();

    /**
     * 获取当前状态
     *
     * @return (State)
     */
    public State getState();

    /**
     * 设置当前状态
     *
     */
    public void setState(State state);

    /**
     * 当处于下拉刷新或上拉加载时，下拉或上拉百分比(偏移量和{@link getContentSize()}的比值，如果超过1,
     * 则取值1)
     * 
     * @param scaleOfLayout
     */
    public void onPull(float scaleOfLayout);
}
