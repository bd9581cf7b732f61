/*
 * Callback for when reward content is shown to the user.
 */
package app.reward;

public interface RewardSuccessListener {

    /**
     * 奖励内容展示
     */
    public void onRewardSuccessShow();

}
