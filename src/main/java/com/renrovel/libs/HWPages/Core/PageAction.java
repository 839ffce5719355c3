/*
 * Identifies an action by a key built from the owner class's simple name and a caller string;
 * equality and hashing use only that key.
 */
package com.renrovel.libs.HWPages.Core;

public class PageAction
{
    public interface PageActionOwner
    {
    }

    private String key;

    public String getKey()
    {
        return this.key;
    }

    public PageAction(Class<? extends PageActionOwner> owner, String key)
    {
        // For owner LoginPage and key "open" the key is "LoginPageAction_open", so two instances
        // built from the same pair are equal.
        this.key = owner.getSimpleName() + "Action_" + key;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object instanceof PageAction)
        {
            PageAction action = (PageAction)object;
            return action.key.equals(this.key);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return this.key.hashCode();
    }
}
