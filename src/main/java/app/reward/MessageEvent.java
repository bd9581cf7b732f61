package app.reward;

/**
 * EventBus payload: type 0 means the membership changed, type 1 that the privacy policy was read.
 */
public class MessageEvent {

    /**
     * Only 0 and 1 carry meaning; subscribers branch on this value.
     */
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
