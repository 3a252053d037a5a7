/*
 * Contract a prompter drives: getInfo supplies the server's UpdateInfo, and update or ignore
 * carries out the user's choice.
 */
package com.miriza.update_v1.interfaces;

import com.miriza.update_v1.entity.UpdateInfo;

public interface IUpdateAgent {
   void update();
   void ignore();
   UpdateInfo getInfo();
}
