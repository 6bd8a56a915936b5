/*
 * Single callback delivering an int id together with a title String.
 */
package com.example.polytb.interfaces;

/**
 * 商品详情页里面的标题监听，和商品对应的ID
 */
public interface MallTitleListnerable {
public void sendTileId(int id,String title);
}
