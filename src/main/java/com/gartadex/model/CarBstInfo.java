package com.gartadex.model;

public class CarBstInfo {
  public String Id;             // 主键
  public String Pid;            // 父id
  public String Name;           // 名称
  public String A_Store;        //  A库  AR库
  public String ImageURL;       //图片
}
