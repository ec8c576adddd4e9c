package sample
return null
