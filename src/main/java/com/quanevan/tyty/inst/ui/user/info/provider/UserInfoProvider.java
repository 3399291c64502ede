package com.quanevan.tyty.inst.ui.user.info.provider;

/** Handed to a class's content getters with the page's callback; none of its members is called here. */
public interface UserInfoProvider {
}
