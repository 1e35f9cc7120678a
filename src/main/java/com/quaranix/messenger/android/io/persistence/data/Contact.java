/*
 * A Room row for each person of the workspace, keyed by id. Every profile field is a public
 * nullable string or a boolean.
 */
package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A person of the workspace, with the profile the server tells. */
@Entity(tableName = "contact")
public class Contact {
    /**
     * The empty default keeps the non-null key valid until the real id is set.
     */
    @PrimaryKey
    @NonNull
    public String id = "";
    public long updatedId;
    public String firstName, lastName, displayName;
    public boolean active, follow;
    public String email, status, company, jobTitle, department, mobile, phone, location, website,
            languages, homeTown, skype, xing, linkedin, twitter, facebook, office, education,
            interests, projects, expertise, about, displayNameInitials, color, avatar, birthday;
    public boolean externalWorkspaceMember;
    public String slug, interactions, customProperties, cover;
}
