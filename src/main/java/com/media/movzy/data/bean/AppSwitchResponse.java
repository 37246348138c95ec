package com.media.movzy.data.bean;

import java.io.Serializable;

public class AppSwitchResponse implements Serializable {
}
