// Stand-in for the Getui push SDK's command-result message (com.igexin.sdk, not served): the
// parameter type of GTIntentService.onReceiveCommandResult. No command server exists here, so none
// is ever sent.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
