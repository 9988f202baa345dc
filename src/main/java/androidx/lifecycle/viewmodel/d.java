package androidx.lifecycle.viewmodel;

import java.util.ArrayList;

/**
 * The app's holder that R8 merged under this name: the shared list of family members (sub
 * accounts) that com.bumptech.glide.request.transition.a.familyMembers() hands out.
 */
public final class d {

    public ArrayList accounts = new ArrayList();
}
