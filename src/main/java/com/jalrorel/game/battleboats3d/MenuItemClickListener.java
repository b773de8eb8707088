package com.jalrorel.game.battleboats3d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
  MenuItemClickListener() {
    super();
  }

  @Override
  public final void onItemClick(AdapterView adapterView,
                                View view,
                                int index,
                                long id) {
    Context c = (Context) GameScreen.activity.getApplicationContext();
    // The row index is used both for MenuItemList.items and for the country selection, so both
    // lists must keep one order.
    if(adapterView == GameScreen.countryList) {
      MenuItem item =
              (MenuItem) MenuItemList.items.elementAt(index);
      Toast.makeText(c,item.getTitle(),Toast.LENGTH_SHORT).show();
      GameScreen.settings.country.selectDistribution(index);
      // The strings are refreshed from the store's country code before the activation screen is
      // shown.
      LocaleStrings.localize(
              ConfigManager.smsStore.getCountryCode()
      );
      GameScreen.showActivation();
    } else if(adapterView == GameScreen.menuList) {
      // menuActions holds short tags at the same indices as the menu rows. A tag that matches none
      // of these does nothing.
      String item = GameScreen.menuActions[index];
      if(item.equals("act")) {
        GameScreen.showActivation();
      } else if(item.equals("sn")) {
        GameScreen.showSerialNumber();
      } else if(item.equals("cntr")) {
        GameScreen.showCountries();
      } else if(item.equals("send")) {
        GameScreen.showSendToFriend();
      } else if(item.equals("more")) {
        Intent i = new Intent(
                "android.intent.action.VIEW",
                Uri.parse(
                        ConfigManager.distStore.getValue("DistMoreGamesLink")
                )
        );
        GameScreen.activity.startActivity(i);
      } else if(item.equals("help")) {
        GameScreen.showHelp();
      } else if(item.equals("exit")) {
        GameScreen.exit();
      }
    }
  }
}
