/*
 * Lets a page fetch its user from whoever hosts it, on demand.
 */
package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.service.user.model.SUser;

/** Supplies the user a page shows. */
public interface UserProvider {
    SUser getUser();
}
