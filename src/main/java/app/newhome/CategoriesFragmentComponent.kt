package app.newhome

/**
 * Injection entry point of NewHomeCategoriesFragment (Hilt_NewHomeCategoriesFragment casts its
 * component to it); the hand-written fragment component implements it. No injected members.
 */
interface CategoriesFragmentComponent
