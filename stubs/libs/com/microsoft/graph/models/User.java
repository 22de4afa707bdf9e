// Stand-in for the Microsoft Graph Java SDK (com.microsoft.graph), part of a plain stand-in for the Azure AD
// sign-in service (see com.microsoft.identity.client.PublicClientApplication), written from the project's calls:
// a Graph user (the fields /me can answer here).
package com.microsoft.graph.models;

public class User {
    public String id;
    public String displayName;
    public String userPrincipalName;
}
