package com.alrinor.xml.bean;

/**
 * Element type of PickListDetail's pick list. It holds nothing yet.
 */
public class PickListBean {
}
