package pnm.core.security;

/**
* Constants shared by the security classes. SecurityGroup and SecurityUI
* implement it; neither uses a constant of its own from it, so it holds none.
*/
public interface SecurityConstants
{
}
