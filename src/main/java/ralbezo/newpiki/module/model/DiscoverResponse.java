/*
 * Pairs the channel list and the widget list of one discover response. The constructor stores both
 * lists as given, and the getters return those same references, which are also reachable through
 * the public fields.
 */
package ralbezo.newpiki.module.model;

import java.util.List;

import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;

public class DiscoverResponse {
    public List<ChannelModel> channelModels;
    public List<WidgetModel> widgetModels;

    public DiscoverResponse(List<ChannelModel> channelModels, List<WidgetModel> widgetModels) {
        this.channelModels = channelModels;
        this.widgetModels = widgetModels;
    }

    public List<ChannelModel> getChannels() {
        return channelModels;
    }

    public List<WidgetModel> getWidgets() {
        return widgetModels;
    }
}
