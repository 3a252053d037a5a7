/*
 * Single callback that decides, from an agent's UpdateInfo, whether and how to offer the update.
 */
package com.miriza.update_v1.interfaces;

public interface IUpdatePrompter {
    void prompt(final IUpdateAgent agent);
}
