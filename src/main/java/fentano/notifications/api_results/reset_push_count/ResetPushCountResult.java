package fentano.notifications.api_results.reset_push_count;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import fentano.notifications.api_results.ServiceApiResult;

/**
 * The answer of ApiClient.resetPushCountResult, read from XML.
 */
@XStreamAlias("ResetPushCountResult")
public class ResetPushCountResult implements ServiceApiResult {
}
