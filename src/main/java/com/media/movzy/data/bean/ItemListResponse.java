/*
 * Serializable holder whose only field is a list of ListItem entries.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class ItemListResponse implements Serializable{

    public List<ListItem> data;
}
