/*
 * Lazily created singleton holding extra info strings. joinInfo joins infoList with commas, and
 * CpcAdManager.loadAd sends the result as ext_info. A null or empty infoList gives null.
 */
package com.norvarel.cydarex.ad.cpc;

import java.util.ArrayList;
import java.util.List;

public class ExtInfo {

  private List<String> infoList;
  private ArrayList<String> infoBuffer = new ArrayList<>();
  private static ExtInfo instance;

  public static ExtInfo getInstance() {
    if (instance != null) {
      return instance;
    } else {
      synchronized (ExtInfo.class) {
        if (instance == null) {
          instance = new ExtInfo();
        }
      }
      return instance;
    }
  }

  private ExtInfo(){}

  public String joinInfo(){
    if(infoList==null || infoList.size()==0){
      return null;
    }

    StringBuilder builder=new StringBuilder();
    for(int i=0;i<infoList.size();i++){
      builder.append(infoList.get(i)).append(",");
    }
    // Drops the trailing comma, so entries a and b become a,b.
    if(builder.length()>0){
      return builder.toString().substring(0,builder.toString().length()-1);
    }
    return null;
  }

}
