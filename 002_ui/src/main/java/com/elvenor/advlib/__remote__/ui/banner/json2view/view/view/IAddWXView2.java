package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view;

/**
 *  AddWXView 对应的IView
 */
public class IAddWXView2 extends IView {
}
