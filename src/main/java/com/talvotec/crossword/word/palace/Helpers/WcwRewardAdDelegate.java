/*
 * Rewarded video callbacks: one reports the reward, the other a close when no reward was reported
 * first.
 */
package com.talvotec.crossword.word.palace.Helpers;

public interface WcwRewardAdDelegate
{

    void onWcwRewardFinish();

    void onWcwRewardAdRewarded();

}
