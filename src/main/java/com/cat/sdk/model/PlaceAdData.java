/*
 * Holds one ad channel's settings for a placement; ApiManager.parsePlaceAdList builds one instance
 * per kept channel entry. Instances are ordered by their sort value. Every field has a setter, so
 * changing sort after a list has been sorted does not reorder that list.
 */
package com.cat.sdk.model;

/**
 * 广告位的渠道配置，按sort排序
 */
public class PlaceAdData implements Comparable<PlaceAdData> {
    private String channel, channelAppId, channelPositionId, channelType, placeId;
    private int timeout, sort;
    private int expressTplId; // 模板

    /**
     * Stores the arguments unchecked. In the parameter list placeId comes after channelType and
     * before timeout, which callers must follow.
     */
    public PlaceAdData(String channel, String channelAppId, String channelPositionId, String channelType, String placeId, int timeout, int sort, int expressTplId){
        this.channel = channel;
        this.channelAppId = channelAppId;
        this.channelPositionId = channelPositionId;
        this.channelType = channelType;
        this.timeout = timeout;
        this.placeId = placeId;
        this.sort = sort;
        this.expressTplId = expressTplId;
    }

    /**
     * Ascending by sort: sort 1 against sort 3 returns -1, 3 against 1 returns 1, and equal values
     * return 0, so sorting with this puts lower sort values first. The comparison uses no
     * subtraction, so extreme int values cannot overflow the result.
     */
    @Override
    public int compareTo(PlaceAdData another) {
        if (this.sort <another.sort) {
            return -1;
        }
        return (this.sort == another.sort) ? 0 : 1;
    }

    public String getChannel(){
        return channel;
    }
    public void setChannel(String channel){
        this.channel = channel;
    }
    public String getChannelAppId(){
        return channelAppId;
    }
    public void setChannelAppId(String channelAppId){
        this.channelAppId = channelAppId;
    }
    public String getChannelPositionId(){
        return channelPositionId;
    }
    public void setChannelPositionId(String channelPositionId){
        this.channelPositionId = channelPositionId;
    }
    public String getChannelType(){
        return channelType;
    }
    public void setChannelType(String channelType){
        this.channelType = channelType;
    }
    public String getPlaceId(){
        return placeId;
    }
    public void setPlaceId(String placeId){
        this.placeId = placeId;
    }
    public int getTimeout(){
        return timeout;
    }
    public void setTimeout(int timeout){
        this.timeout = timeout;
    }
    public int getSort(){
        return sort;
    }
    public void setSort(int sort){
        this.sort = sort;
    }
    public int getExpressTplId(){
        return expressTplId;
    }
    public void setExpressTplId(int id){
        this.expressTplId = id;
    }
}
